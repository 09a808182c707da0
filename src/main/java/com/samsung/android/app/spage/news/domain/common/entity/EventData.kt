/*
 * Represents one countdown event as a feed section item. The constructor takes the event and
 * section values, and the shared slot and item fields are computed from them once, at
 * construction.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

data class EventData(
    val eventDateTime: String,
    val eventName: String,
    val eventDescription: String = "",
    val image: EventDataImage? = null,
    val eventType: CountDownType,
    override val sectionId: String,
    override val sectionName: String,
    override val urecaIds: UrecaIds = UrecaIds(),
    override val sectionType: SectionType = FeedDefaults.defaultSectionType,
    override var slotPosition: Int = -1,
) : SectionItem2() {
    /**
     * Item fields that have no event counterpart are fixed to -1 or an empty string.
     */
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemPosition: Int = -1
    override val itemType: String = ""
    /**
     * The id joins eventName with the string form of eventType, so two events share an id only
     * when both parts match.
     */
    override val itemId: String = eventName + eventType
    override val itemTitle: String = eventName
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
