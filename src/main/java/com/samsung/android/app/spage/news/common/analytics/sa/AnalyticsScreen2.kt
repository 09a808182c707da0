package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The screens whose time in use is measured (BizUsageLogger keeps one timer each).
 */
enum class AnalyticsScreen2(val value: String) {
    NEWS_TAB("news_tab"),
    FOR_YOU_TAB("for_you_tab"),
    NEWS_DETAIL("news_detail"),
    NEWS_MINI("news_mini"),
    SETTINGS("settings");

    /** The screen's slot in BizUsageLogger's timers. */
    val index: Int get() = ordinal
}
