/*
 * Exposes main-tab settings derived from the client-version config that the injected
 * ConfigRepository observes. The tab-list flow maps server tabs to known TabType values, and the
 * two suspend methods each take the first suitable emission.
 */
package com.samsung.android.app.spage.news.data.maintab.config

import com.samsung.android.app.spage.news.domain.config.entity.ServerTab
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.maintab.config.MainTabConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class MainTabConfigImpl() : MainTabConfigRepository, KoinComponent {
    private val repository: ConfigRepository by inject()
    private val configFlow by lazy { repository.observeClientVersion() }

    private val tabNamesFlow by lazy { observeTabConfig().map { tabTypes -> tabTypes.map { it.name } } }

    override suspend fun saveTabConfig(tabType: TabType): Boolean {
        // Suspends until a non-null tab list arrives, then reports whether this type's name is in
        // it.
        return tabNamesFlow.map { tabNames -> tabNames.contains(tabType.name) }.first()
    }

    override suspend fun fetchDefaultTabConfig(): TabType {
        return configFlow.filterNotNull().map {
            val tabsConfig = it.tabConfig
            tabsConfig?.run {
                // A missing tab config, no tab matching defaultTab, or an unknown type all fall
                // back to TabType.default.
                defaultTab.let { value -> tabs?.find { v -> v.type == value } }?.findTabType()
            } ?: TabType.default
        }.first()
    }

    override fun observeTabConfig(): Flow<List<TabType>> {
        // Emissions without a tab list are dropped; the list may be empty when no type is
        // recognized.
        return configFlow.map { it?.tabConfig?.tabs?.mapNotNull { tab -> tab.findTabType() } }.filterNotNull()
    }

    // Matches the server tab's type against the known tab types
    private fun ServerTab.findTabType(): TabType? {
        // Exact, case-sensitive name match; an unknown type yields null.
        return TabType.values().firstOrNull { it.name == type }
    }
}
