package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Screens that follow, hide and settings events name as their source.
 */
enum class AnalyticsScreen(val value: String) {
    FOR_YOU_TAB("for_you_tab"),
    L1("l1"),
    LOCAL_REGION("local_region"),
    MINI_PAGE("mini_page"),
    NEWS_TAB("news_tab"),
    NEWS_TRENDING_TOPICS("news_trending_topics"),
    NOTIFICATION_CENTER("notification_center"),
    NewsDetail("news_detail"),
    SETTINGS("settings"),
}
