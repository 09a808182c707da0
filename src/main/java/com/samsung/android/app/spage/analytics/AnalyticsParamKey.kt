package com.samsung.android.app.spage.analytics

/** The keys of the tabbed version's event parameters. */
enum class AnalyticsParamKey {
    DETAIL,
    CATEGORY,
    FINISH_INDEX,
    INDEX,
    START_INDEX,
    TEXT,
}
