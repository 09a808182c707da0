package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Keys of the plain custom dimensions of settings events.
 */
enum class AnalyticsParamType(val key: String) {
    DETAIL("detail"),
    TEXT("text"),
}
