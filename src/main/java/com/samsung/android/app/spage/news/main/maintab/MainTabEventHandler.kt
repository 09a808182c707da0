/*
 * Turns tab events into screen callbacks, analytics calls, badge updates and view model updates.
 * execute sends each TabEvent to one handler. A selection calls the change callback, records
 * analytics, clears the tab's new-feature badge and informs the view model. A reselection calls
 * the event callback and records a tab-to-top event. A move looks the tab up by index and only
 * calls the change callback.
 */
package com.samsung.android.app.spage.news.main.maintab

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.ui.common.badge.BadgeLocation
import com.samsung.android.app.spage.news.ui.common.badge.NewFeatureBadgeManager
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.common.viewmodel.TabEvent

class MainTabEventHandler(
    private val screenChangeInterface: (TabType, Int) -> Unit,
    private val screenEventInterface: (TabType, Int) -> Unit,
    private val vm: MainTabViewModel
) {

    private val logger: DebugLog by lazy { createLogger() }

    /**
     * Does nothing unless a visible MAIN_TAB badge has this tab as its value; in that case the
     * badge goes to showIfNeeded and the tab is reselected with false.
     */
    private fun removeMainTabBadge(tab: TabType, index: Int) {
        val tabInfo =
            NewFeatureBadgeManager.getVisibleFeatures(BadgeLocation.MAIN_TAB)
                .find { it.value == tab }
        if (tabInfo != null) {
            NewFeatureBadgeManager.showIfNeeded(
                tabInfo,
                BadgeLocation.MAIN_TAB
            )
            vm.selectTab(tab, false)
        }
    }

    fun execute(event: TabEvent) {
        logger.d("execute: $event")
        when (event) {
            is TabEvent.TabSelectEvent -> handleScreenChange(event.tab, event.index)
            is TabEvent.TabReSelectEvent -> handleScreenEvent(event.tab, event.index)
            is TabEvent.TabMoveEvent -> handleMoveToTabPosition(event.index)
        }
    }

    /**
     * An index outside the tab list gives null and the event is dropped; unlike a selection, this
     * path adds no analytics, badge handling or onTabSelected.
     */
    private fun handleMoveToTabPosition(index: Int) {
        val tab = vm.tabList.value.getTabOrNull(index)
        if (tab != null) {
            logger.d("handleMoveToTabPosition [$tab, $index] ")
            screenChangeInterface.invoke(tab, index)
        }
    }

    private fun handleScreenEvent(tab: TabType, index: Int) {
        screenEventInterface.invoke(tab, index)
        MainTabAnalytics.trackTabToTop(tab)
    }

    /**
     * The screen is switched first, then analytics and badge work run, and the view model is
     * updated last with the index.
     */
    private fun handleScreenChange(tab: TabType, index: Int) {
        screenChangeInterface.invoke(tab, index)
        MainTabAnalytics.trackTabSelected(tab)
        removeMainTabBadge(tab, index)
        vm.onTabSelected(index)
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { setTag("MainTabEventHandler") }
    }
}
