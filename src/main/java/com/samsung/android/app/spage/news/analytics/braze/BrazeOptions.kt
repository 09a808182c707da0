package com.samsung.android.app.spage.news.analytics.braze

/**
 * The tab that a Braze event comes from; its value is the event's "tabName".
 */
enum class BrazeOptions(val value: String) {
    News("news"),
    ForYou("for_you"),
    Election("election"),
    Unknown("unknown"),
}
