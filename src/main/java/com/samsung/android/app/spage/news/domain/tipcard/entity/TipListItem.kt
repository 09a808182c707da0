/*
 * Wraps a tip type as a feed section item so that a tip card can sit among other feed sections.
 * Only the tip type, the analytics ids and the slot position vary. Every other section field is
 * fixed, and equality and hashing use just those three varying fields.
 */
package com.samsung.android.app.spage.news.domain.tipcard.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.FeedDefaults
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

class TipListItem(
    val tipType: TipType,
    override val urecaIds: UrecaIds = UrecaIds(),
    override var slotPosition: Int = -1
) : SectionItem2() {

    override val sectionId: String = "tip_card"
    override val sectionName: String = "tip_card"
    override val sectionType: SectionType = FeedDefaults.INSTANCE.defaultSectionType

    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemPosition: Int = -1
    override val itemType: String = ""

    /**
     * The item id is the tip type's name, for example "EditorPickTipType", which TipType.fromName
     * maps back to the same type.
     */
    override val itemId: String = tipType.name
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TipListItem) return false
        if (tipType != other.tipType) return false
        if (urecaIds != other.urecaIds) return false
        if (slotPosition != other.slotPosition) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tipType.hashCode()
        result = 31 * result + urecaIds.hashCode()
        result = 31 * result + slotPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "TipListItem(tipType=$tipType, urecaIds=$urecaIds, slotPosition=$slotPosition)"
    }
}
