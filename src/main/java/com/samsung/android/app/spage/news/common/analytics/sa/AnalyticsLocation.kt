package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The feed a calendar was shown in.
 */
enum class AnalyticsLocation(val value: String) {
    L1_ELECTION("l1_election"),
    L1_OLYMPIC("l1_olympic"),
}
