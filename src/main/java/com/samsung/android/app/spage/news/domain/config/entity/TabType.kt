package com.samsung.android.app.spage.news.domain.config.entity

/**
 * The main tabs; the server's tab list names them by [name].
 */
enum class TabType {
    NEWS,
    FOLLOWING,
    FOR_YOU,
    ;

    /** The key that a tab fragment and the saved tab carry: the tab's [name]. */
    val key: String get() = name

    companion object AppConfigDefaults {
        /** The tab opened when nothing names one. */
        val default: TabType = NEWS

        fun defaultTab(): TabType = default
    }
}
