/*
 * Section item for layouts that show a placeholder. It can be built with no arguments because
 * every section value has a default.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

/**
 * Place holder 표시가 필요한 디자인에 사용
 */
data class PlaceHolderData(
    override val sectionId: String = "",
    override val sectionName: String = "",
    override val sectionType: SectionType = FeedDefaults.defaultSectionType,
    override val urecaIds: UrecaIds = UrecaIds(),
    override var slotPosition: Int = -1,
    override val itemId: String = "",
) : SectionItem2() {
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    /**
     * Only itemId can be set among the item fields. The rest are fixed to -1 or empty strings,
     * while slotTitle and slotType come from the section values.
     */
    override val itemPosition: Int = -1
    override val itemType: String = ""
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
