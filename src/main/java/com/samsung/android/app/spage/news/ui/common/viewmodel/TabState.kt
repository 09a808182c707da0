/*
 * Describes which tabs are shown and answers index lookups on them. TabList supplies its own list,
 * while Default falls back to FOR_YOU, NEWS and FOLLOWING.
 */
package com.samsung.android.app.spage.news.ui.common.viewmodel

import com.samsung.android.app.spage.news.domain.config.entity.TabType

sealed class TabState {
    private val defaultTabs = listOf(TabType.FOR_YOU, TabType.NEWS, TabType.FOLLOWING)
    val tabs: List<TabType> get() = (this as? TabList)?.tabList ?: defaultTabs

    fun indexOfTab(tab: TabType): Int {
        val index = tabs.indexOf(tab)
        // A tab that is not in the list maps to 0, the same result as the first tab.
        return if (index < 0) 0 else index
    }

    fun getTabOrDefault(index: Int, defaultTab: TabType = TabType.default): TabType {
        // Out-of-range indexes, such as -1 or 3 with three tabs, return defaultTab instead of
        // throwing.
        return runCatching { tabs[index] }.getOrDefault(defaultTab)
    }

    fun getTabOrNull(index: Int): TabType? {
        return runCatching { tabs[index] }.getOrNull()
    }

    data class TabList(val tabList: List<TabType>) : TabState()
    data object Default : TabState()

    fun hasMultipleTabs(): Boolean {
        /**
         * Default always counts as multiple, while a TabList with zero or one tab does not.
         */
        return this is Default || tabs.size > 1
    }
}
