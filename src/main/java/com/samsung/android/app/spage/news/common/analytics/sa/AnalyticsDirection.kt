package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * A page's scroll direction as its scroll event reports it, by index.
 */
enum class AnalyticsDirection(val value: Int) {
    UP(0),
    DOWN(1),
}
