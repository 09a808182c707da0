package com.samsung.android.app.spage.news.ui.common.badge

/**
 * Where a new-feature badge shows; each location keeps its own show count.
 */
enum class BadgeLocation {
    MAIN_TAB,
    MORE_OPTIONS,
    SETTINGS_ITEM,
}
