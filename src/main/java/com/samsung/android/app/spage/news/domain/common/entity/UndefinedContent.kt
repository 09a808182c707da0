/*
 * Section item for sections that cannot be handled in common, holding only the section id, name,
 * type, UrecaIds and slot position. Unlike PlaceHolderData, sectionId and sectionName must be
 * given and itemId is always empty.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

/**
 * UndefinedContent - 공통처리할 수 없는 Undefined Section에 대해 사용하는 dummy.
 */
data class UndefinedContent(
    override val sectionId: String,
    override val sectionName: String,
    override val sectionType: SectionType = FeedDefaults.defaultSectionType,
    override val urecaIds: UrecaIds = UrecaIds(),
    override var slotPosition: Int = -1,
) : SectionItem2() {
    /**
     * Only slotTitle and slotType depend on input, computed once from sectionName and sectionType.
     * Every item field stays -1 or empty.
     */
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemPosition: Int = -1
    override val itemId: String = ""
    override val itemType: String = ""
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
