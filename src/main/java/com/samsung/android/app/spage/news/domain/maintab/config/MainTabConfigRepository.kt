package com.samsung.android.app.spage.news.domain.maintab.config

import com.samsung.android.app.spage.news.domain.config.entity.TabType
import kotlinx.coroutines.flow.Flow

/**
 * saveTabConfig and fetchDefaultTabConfig suspend, and observeTabConfig exposes the tab config as
 * a flow.
 */
interface MainTabConfigRepository {
    suspend fun fetchDefaultTabConfig(): TabType

    fun observeTabConfig(): Flow<List<TabType>>

    suspend fun saveTabConfig(tabType: TabType): Boolean
}
