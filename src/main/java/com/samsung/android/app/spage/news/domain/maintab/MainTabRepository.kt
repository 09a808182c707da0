package com.samsung.android.app.spage.news.domain.maintab

import com.samsung.android.app.spage.news.domain.config.entity.TabType
import kotlinx.coroutines.flow.Flow

interface MainTabRepository {
    suspend fun clearTabs()

    suspend fun loadSelectedTab()

    suspend fun loadTabConfig()

    suspend fun loadTabs()

    fun observeSelectedTab(): Flow<Int>

    fun observeTabChanges(): Flow<Boolean>

    fun observeTabList(): Flow<Boolean>

    fun observeTabVisibility(): Flow<Boolean>

    fun observeVisitedTabs(): Flow<Boolean?>

    suspend fun visitTab(tab: TabType, isComicStore: Boolean = true)
}
