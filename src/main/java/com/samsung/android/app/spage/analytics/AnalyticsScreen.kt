package com.samsung.android.app.spage.analytics

/** The tabbed version's screens that its events name as their page. */
enum class AnalyticsScreen {
    ERROR_PAGE,
    NEWS_CATEGORY_SETTINGS,
    NEWS_REORDER_CATEGORY,
}
