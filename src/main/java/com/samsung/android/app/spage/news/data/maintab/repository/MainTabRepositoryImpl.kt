/*
 * Turns the data source's tab streams into boolean readiness signals and forwards tab reads and
 * writes to it, stamping writes with the system clock. Each exposed flow is built lazily on first
 * access, so the injected data source is not touched until a flow or suspend call is used. Both
 * freshness checks add a duration from the overridable methods at the end to a stored millisecond
 * timestamp and compare the sum with the current time, and a stored zero always counts as due.
 */
package com.samsung.android.app.spage.news.data.maintab.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.maintab.datasource.MainTabDataSource
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal open class MainTabRepositoryImpl : MainTabRepository, KoinComponent {
    val dataSource : MainTabDataSource by inject()
    private val systemRepository : SystemRepository2 by inject()

    /**
     * Emits true only while the second value is below 3 and the first is zero or expired; with a
     * first value of 1000, an expiry of 500 and a clock of 2000, 1500 < 2000 gives true.
     */
    private val tabVisibility by lazy {
        combine(
            dataSource.observeTabSelection(),
            dataSource.observeTabVisibility(),
        ) { tabListLastModified, tabLoading ->
            val expiresAt = cacheExpiryMillis() + tabListLastModified
            tabLoading < 3 && (tabListLastModified == 0L || expiresAt < systemRepository.currentTimeMillis())
        }
    }

    private val visitedTabs by lazy {
        dataSource.observeTabErrors().map { error ->
            val staleAt = staleMillis() + error
            // The clock is read on every emission, so the result depends on when the upstream
            // value arrives rather than on a timer.
            error == 0L || staleAt < systemRepository.currentTimeMillis()
        }
    }

    private val tabChanges by lazy {
        dataSource.observeTabLoading().map { loading -> loading < 3 }
    }

    private val tabList by lazy { dataSource.observeTabOrder() }

    private val selectedTab by lazy { dataSource.observeTabs() }

    private val tabUpdates by lazy { dataSource.observeActiveTab() }

    override fun observeSelectedTab() = selectedTab

    override suspend fun loadTabs() {
        dataSource.getTabs()
    }

    override suspend fun loadSelectedTab() {
        dataSource.setTabEnabled(false)
    }
    
    override suspend fun visitTab(tab : TabType , isComicStore : Boolean) {
        dataSource.saveTab(tab.name , isComicStore)
    }

    override fun observeTabList() = tabList

    override fun observeVisitedTabs() : Flow<Boolean?> = visitedTabs

    override fun observeTabChanges() : Flow<Boolean> = tabChanges

    override fun observeTabVisibility(): Flow<Boolean> = tabVisibility

    /**
     * This clock reading is the value that the freshness checks above later compare against.
     */
    override suspend fun loadTabConfig() {
        val fetchedAt = systemRepository.currentTimeMillis()
        dataSource.updateTabTimestamp(fetchedAt)
    }

    override suspend fun clearTabs() {
        dataSource.deleteTabsOlderThan(systemRepository.currentTimeMillis())
    }

    /**
     * Open so a subclass can change the durations the flows add to stored timestamps.
     */
    open fun staleMillis(): Long = MainTabCacheConfig.staleMillis

    open fun cacheExpiryMillis(): Long = MainTabCacheConfig.cacheExpiryMillis
}
