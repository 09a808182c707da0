/*
 * Sends analytics for the main tab screen through SaLogger and runs one usage check through
 * BizUsageLogger. Most events are logged against the fixed MAIN_TAB screen. selectTab instead logs
 * a screen for the chosen tab and stores that tab in shared state. trackMoreClicked reads that
 * state, so selectTab must run first for its detail to name the tab on display; before any
 * selection it reports the configured default tab.
 */
package com.samsung.android.app.spage.news.main.maintab

import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.config.entity.TabType

internal object MainTabAnalytics {

    private val screen: AnalyticsScreen3 = AnalyticsScreen3.MAIN_TAB
    /**
     * Holds the last tab passed to selectTab, starting at the default; only trackMoreClicked reads
     * it.
     */
    private var currentTab: TabType = TabType.AppConfigDefaults.defaultTab()

    fun selectTab(tab: TabType) {
        currentTab = tab
        // This local shadows the MAIN_TAB field, so the screen view is logged under the tab's own
        // screen; for example, NEWS logs NEWS_TAB.
        val screen = when (tab) {
            TabType.FOR_YOU -> AnalyticsScreen3.FOR_YOU_TAB
            TabType.NEWS -> AnalyticsScreen3.NEWS_TAB
            TabType.FOLLOWING -> AnalyticsScreen3.FOLLOWING_TAB
        }
        SaLogger.logScreen(screen)
    }

    fun trackScreenShown() {
        SaLogger.logScreen(screen, includeFrom = true)
    }

    fun trackTabSelected(tab: TabType) {
        // With no else branch, this when must cover every TabType, so adding a tab fails to
        // compile until it is mapped here and in selectTab.
        val event = when (tab) {
            TabType.FOR_YOU -> SaEvent.MAIN_TAB_FOR_YOU
            TabType.NEWS -> SaEvent.MAIN_TAB_NEWS
            TabType.FOLLOWING -> SaEvent.MAIN_TAB_FOLLOWING
        }
        SaLogger.logEvent(screen, event)
    }

    fun trackMoreClicked() {
        SaLogger.logEvent(
            screen,
            SaEvent.MAIN_TAB_MORE,
            AnalyticsItem(AnalyticsParamType.DETAIL, currentTab.key)
        )
    }

    fun trackSettingsClicked() {
        SaLogger.logEvent(
            screen,
            SaEvent.MAIN_TAB_MORE_SETTINGS
        )
    }

    fun trackNoticesClicked() {
        SaLogger.logEvent(
            screen,
            SaEvent.MAIN_TAB_MORE_NOTICES
        )
    }

    /**
     * The tab's key goes in as detail under MAIN_TAB, and it need not match currentTab.
     */
    fun trackTabToTop(tab: TabType) {
        SaLogger.logEvent(
            screen,
            SaEvent.TAB_TO_TOP,
            AnalyticsItem(AnalyticsParamType.DETAIL, tab.key)
        )
    }

    fun trackMainTabShown() {
        BizUsageLogger.launchUsageCheck()
    }
}
