package com.samsung.android.app.spage.analytics

/** The content categories that the tabbed version's events name in their parameters. */
enum class AnalyticsCategory {
    NEWS;

    val value: String get() = name
}
