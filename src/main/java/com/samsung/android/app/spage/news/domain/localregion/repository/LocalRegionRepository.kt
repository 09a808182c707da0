package com.samsung.android.app.spage.news.domain.localregion.repository

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import kotlinx.coroutines.flow.Flow

interface LocalRegionRepository {
    fun clearRegions()

    suspend fun deleteRegions(list: List<String>?)

    suspend fun detectRegion(): List<String>

    suspend fun fetchCurrentRegion()

    suspend fun fetchRegion(code: String): LocalRegionEntity?

    suspend fun loadRegions(): Int

    suspend fun removeRegion(separator: String): String

    /**
     * isPreSelected is the only parameter with a default (false).
     */
    suspend fun setRegion(code: String, category: PublisherCategory2, isPreSelected: Boolean = false): Boolean

    fun observeCurrentRegion(): Flow<List<LocalRegionEntity>>

    fun observeRegions(): Flow<Int>

    fun observeRegionById(nameFilter: String): Flow<List<LocalRegionEntity>>

    fun observeRegionList(): Flow<FollowingWhatWhere>

    fun observeSelectedRegion(): Flow<List<LocalRegionEntity>>

    suspend fun saveRegion(code: String, category: PublisherCategory2): Boolean

    suspend fun saveRegions(regions: List<LocalRegionEntity>): Boolean

    suspend fun syncRegions(): Boolean

    suspend fun updateRegion(forceRefresh: Boolean, caller: String)
}
