package com.samsung.android.app.spage.news.data.maintab.datasource

import kotlinx.coroutines.flow.Flow

/**
 * Flow methods emit on each change; the suspend methods finish once the value is stored.
 */
interface MainTabDataSource {
    fun observeTabs(): Flow<Int>

    fun observeActiveTab(): Flow<List<String>>

    fun observeTabSelection(): Flow<Long>

    fun observeTabOrder(): Flow<Boolean>

    fun observeTabLoading(): Flow<Int>

    fun observeTabErrors(): Flow<Long>

    /**
     * Persists the tab order string together with the selection flag in one suspend call.
     */
    suspend fun saveTab(tabId: String, enabled: Boolean)

    suspend fun setTabEnabled(enabled: Boolean)

    suspend fun getTabs()

    suspend fun clearTabs()

    fun observeTabVisibility(): Flow<Int>

    /**
     * Deletes tabs according to the given millisecond expiry.
     */
    suspend fun deleteTabsOlderThan(timestamp: Long)

    suspend fun updateTabTimestamp(timestamp: Long)
}
