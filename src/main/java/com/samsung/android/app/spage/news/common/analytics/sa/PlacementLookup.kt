package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The placement that a spotlight group is reported under: the group's priority as the server
 * gives it, or "0" for a group without one.
 */
class PlacementLookup private constructor(val value: String) {
    companion object {
        fun of(priority: String?): PlacementLookup = PlacementLookup(priority?.takeIf { it.isNotBlank() } ?: "0")
    }
}
