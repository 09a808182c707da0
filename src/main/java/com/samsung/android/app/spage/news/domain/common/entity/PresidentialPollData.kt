/*
 * Wraps a PollImageData as a feed section item whose item fields are mostly empty or -1.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

@Keep
data class PresidentialPollData(
    override val sectionId: String = "",
    override val sectionName: String = "",
    val pollData: PollImageData,
    override val urecaIds: UrecaIds = UrecaIds()
) : SectionItem2() {
    /**
     * sectionType comes from FeedDefaults rather than a fixed type, so slotType follows that
     * default.
     */
    override val sectionType: SectionType = FeedDefaults.INSTANCE.getDefaultSectionType()
    /**
     * Declared in the class body, so the data class's copy, equals and hashCode ignore it.
     */
    override var slotPosition: Int = -1
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemPosition: Int = -1
    override val itemType: String = ""
    /**
     * Derived from the image data's hash, so equal image data gives equal ids.
     */
    override val itemId: String = pollData.hashCode().toString()
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""

}
