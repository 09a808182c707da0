package com.samsung.android.app.spage.news.analytics.braze

/**
 * The tab that a Braze event comes from; [value] is the event's tabName.
 */
enum class BrazeOptions(val value: String) {
    Unknown("unknown"),
    ForYou("for_you"),
    News("news"),
    Election("election"),
}
