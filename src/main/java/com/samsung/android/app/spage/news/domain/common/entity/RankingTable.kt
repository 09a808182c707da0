/*
 * Holds one section's ranked list and fits it to the section-item contract. Slot and item values
 * are fixed once, from the constructor values. slotPosition, selectedIndex and displayLabel stay
 * mutable for later updates.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

data class RankingTable(
    val rankingList: List<RankingData>,
    val updatedDateTime: String?,
    val logoUrl: String?,

    override val sectionId: String,
    override val sectionName: String,
    override val sectionType: SectionType,
    override val itemPosition: Int,
    override val urecaIds: UrecaIds
) : SectionItem2() {
    override var slotPosition: Int = 0
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemType: String = ""
    /**
     * Lists with equal elements in the same order give the same hash, so two such tables share one
     * itemId.
     */
    override val itemId: String = rankingList.hashCode().toString()
    override val itemTitle: String = rankingList.joinToString("&")
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String=""

    /**
     * Starts at -1, which is never a valid list index.
     */
    var selectedIndex: Int = -1
    var displayLabel: String = ""
}
