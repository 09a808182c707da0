package com.samsung.android.app.spage.news.analytics.braze

/**
 * Where Braze events go: to the Braze server, only to logcat, or nowhere.
 */
enum class BrazeLoggerType {
    ServerLogger,
    LogcatLogger,
    None,
}
