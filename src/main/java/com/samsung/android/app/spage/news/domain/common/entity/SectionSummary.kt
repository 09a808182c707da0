/*
 * Represents a section's summary title as a section item. Every constructor field except title has
 * a default, so a title alone is enough to build one. The remaining item fields are derived from
 * section values or left empty.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

data class SectionSummary(
    val title: String,
    override val sectionId: String = "",
    override val sectionName: String = "",
    override val sectionType: SectionType = SectionType.None,
    override val itemPosition: Int = 0,
    override val urecaIds: UrecaIds = UrecaIds(),
) : SectionItem2() {
    override var slotPosition: Int = 0
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemType: String = ""
    /**
     * Joins the section id and the string form of the SectionSummary group type with an
     * underscore.
     */
    override val itemId: String = sectionId + '_' + ContentGroupType.SectionSummary
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
