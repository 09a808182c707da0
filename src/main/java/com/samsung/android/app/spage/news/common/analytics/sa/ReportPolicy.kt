package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Keys of the measured values that events carry.
 */
enum class ReportPolicy(val key: String) {
    DTIME("dtime"),
}
