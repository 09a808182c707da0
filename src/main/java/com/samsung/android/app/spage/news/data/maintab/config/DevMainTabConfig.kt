/*
 * Supplies the main tab configuration with developer overrides, taking the default tab and the tab
 * list from developer preferences and falling back to the inherited behaviour when a preference
 * does not apply. The tab list flow is built lazily and cached, so whether test mode is on is
 * decided at the first observeTabConfig call and kept for this instance.
 */
package com.samsung.android.app.spage.news.data.maintab.config

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.inject

class DevMainTabConfig : MainTabConfigImpl() {

    private val repository: DeveloperRepository by inject()

    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger() = DebugLog("MainTabConfigDevRepositoryImpl")

    private val tabListFlow: Flow<List<TabType>> by lazy { createTabListFlow() }

    override fun observeTabConfig(): Flow<List<TabType>> = tabListFlow

    override suspend fun fetchDefaultTabConfig(): TabType {
        val id = repository.getDevPrefs().defaultTab
        // The stored id must match an enum constant name exactly; an unknown or blank id gives
        // null, and the inherited default is used.
        val tab = TabType.entries.firstOrNull {
            it.name == id
        }
        if (tab != null) {
            "dev mode defaultTab: $tab".log()
        }
        return tab ?: super.fetchDefaultTabConfig()
    }

    // In tab list test mode the list is FOR_YOU followed by the tabs picked in developer settings.
    private fun createTabListFlow(): Flow<List<TabType>> {
        return if (repository.getDevPrefs().tabListTestMode.not()) super.observeTabConfig() else flow {
            val tabList = mutableListOf(TabType.FOR_YOU)

            // Names with no matching constant are dropped while order and duplicates are kept, so
            // a picked FOR_YOU appears twice in the list.
            val devMainTabList = repository.getDevPrefs().testTabList.toList().mapNotNull { name ->
                TabType.entries.firstOrNull { it.name == name }
            }
            tabList.addAll(devMainTabList)
            "dev mode tabListTestMode is enabled $tabList".log()

            // Emits once per collection and then completes.
            emit(tabList)
        }
    }

    private fun String.log() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent(this, 0))
    }
}
