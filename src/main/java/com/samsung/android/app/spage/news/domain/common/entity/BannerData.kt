/*
 * Models a banner with title, description and link as a section item whose type is always
 * EntryPoint. Slot title, slot type and item title are derived from constructor values, and the
 * remaining item fields start empty or at fixed positions.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

data class BannerData(
    val title: String,
    val description: String,
    val linkUrl: String,
    override val sectionId: String,
    override val sectionName: String,
    override val urecaIds: UrecaIds,
) : SectionItem2() {
    override val sectionType: SectionType = SectionType.EntryPoint
    override var slotPosition: Int = -1
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override var itemPosition: Int = 0
    override val itemType: String = ""
    /**
     * The id is the string hash of section id plus title, so banners sharing both values get the
     * same id.
     */
    override val itemId: String = (sectionId + title).hashCode().toString()
    override val itemTitle: String = "$title\n$description"
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
