package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

/**
 * Summary item of the following cover list, holding a count and a total.
 */
class CoverSummary(
    id: String,
    itemType: Int,
    val count: Int,
    val total: Int,
) : CoverItem(id, itemType) {

    /**
     * Uses the count as id and item type 1, so a count of 3 gives id "3".
     */
    constructor(count: Int, total: Int) : this(count.toString(), 1, count, total)
}
