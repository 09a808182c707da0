package com.samsung.android.app.spage.news.domain.follow.repository

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingAllData
import com.samsung.android.app.spage.news.domain.follow.entity.FollowingInfo
import kotlinx.coroutines.flow.Flow

interface FollowSyncRepository {
    /**
     * Null until the following state is first known.
     */
    fun isSyncing(): Boolean?

    fun observePendingCount(): Flow<FollowingAllData>

    fun observeSyncState(): Flow<FollowingWhatWhere>

    suspend fun pullFollows(): FollowingInfo

    suspend fun pushFollows()
}
