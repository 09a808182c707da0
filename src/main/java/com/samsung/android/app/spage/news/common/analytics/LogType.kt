package com.samsung.android.app.spage.news.common.analytics

/**
 * The analytics back end that a log goes to.
 */
enum class LogType {
    SAMSUNG_ANALYTICS,
    URECA,
}
