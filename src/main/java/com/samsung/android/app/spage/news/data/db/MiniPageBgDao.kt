package com.samsung.android.app.spage.news.data.db

import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity
import kotlinx.coroutines.flow.Flow

interface MiniPageBgDao {
    /**
     * Suspending insert of the whole array; the new row ids.
     */
    suspend fun insertAll(vararg entities: MiniPageBgInfoEntity): List<Long>

    fun getAll(): Flow<List<MiniPageBgInfoEntity>>
}
