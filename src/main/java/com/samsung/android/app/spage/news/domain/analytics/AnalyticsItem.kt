package com.samsung.android.app.spage.news.domain.analytics

interface AnalyticsItem {
    val urecaIds: UrecaIds

    val itemType: String

    val itemId: String

    val categoryId: String

    val itemTitle: String

    val itemPublisher: String

    val itemProgramId: String

    val itemProgramTitle: String

    val itemPosition: Int

    val slotType: String

    val slotTitle: String

    /**
     * This is the only setter here, so the slot position can change after the item exists.
     */
    var slotPosition: Int
}
