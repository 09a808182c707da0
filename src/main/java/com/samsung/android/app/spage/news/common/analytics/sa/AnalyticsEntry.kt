package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * How a tab was opened, as its open event reports it.
 */
enum class AnalyticsEntry(val code: String) {
    ENTRY_POINT("entry_point"),
}
