/*
 * Bundles several events into one section item. Each shared field is copied from the first event,
 * except the title, which joins every event name. An empty list gives empty strings, -1 positions,
 * default UrecaIds and the default section type.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

data class EventList(
    val list: List<EventData>,
) : SectionItem2() {
    val itemCount: Int = list.size
    private val firstItem: EventData? = list.firstOrNull()
    override val slotTitle: String = firstItem?.slotTitle ?: ""
    override val slotType: String = firstItem?.slotType ?: ""
    /**
     * The value is copied once at construction, so later changes to the first event's slotPosition
     * do not reach this item, and the reverse also holds.
     */
    override var slotPosition: Int = firstItem?.slotPosition ?: -1
    override val itemPosition: Int = firstItem?.itemPosition ?: -1
    override val itemType: String = firstItem?.itemType ?: ""
    override val itemId: String = firstItem?.itemId ?: ""
    /**
     * For example, events named "A" and "B" give "A&B", and an empty list gives "".
     */
    override val itemTitle: String = list.joinToString("&") { it.eventName }
    override val itemProgramId: String = firstItem?.itemProgramId ?: ""
    override val itemProgramTitle: String = firstItem?.itemProgramTitle ?: ""
    override val itemPublisher: String = firstItem?.itemPublisher ?: ""
    override val categoryId: String = firstItem?.categoryId ?: ""
    override val urecaIds: UrecaIds = firstItem?.urecaIds ?: UrecaIds()
    override val sectionId: String = firstItem?.sectionId ?: ""
    override val sectionName: String = firstItem?.sectionName ?: ""
    override val sectionType: SectionType = firstItem?.sectionType ?: FeedDefaults.defaultSectionType
}
