package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The page ids that mini page logs send in place of a property id (values from their names).
 */
enum class SaPageId(val value: String) {
    MINI_PAGE_ID_QUICK_POLL("quick_poll"),
    MINI_PAGE_ID_TRENDING_TOPIC("trending_topic"),
}
