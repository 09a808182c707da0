package com.samsung.android.app.spage.analytics

/** The tabbed version's screens that its events name as their page. */
enum class AnalyticsScreen {
    ERROR_PAGE,
}
