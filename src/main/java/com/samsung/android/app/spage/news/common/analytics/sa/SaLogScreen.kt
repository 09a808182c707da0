package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The two pages that logs without a page of their own are filed under.
 */
enum class SaLogScreen(val screenName: String) {
    SA_DEV_LOG_SCREEN("SA_DEV_LOG_SCREEN"),
    BIZ_LOG_SCREEN("BIZ_LOG_SCREEN"),
}
