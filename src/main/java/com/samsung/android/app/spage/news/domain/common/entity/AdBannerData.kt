/*
 * Models an ad banner as a SectionItem2, so it can sit in section item lists and carry the same
 * slot and analytics fields as other items.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

@Keep
data class AdBannerData(
    val assignedTypeId: String,
    override val sectionId: String,
    override val sectionName: String,
    override val sectionType: SectionType = FeedDefaults.defaultSectionType,
    override val slotType: String,
    override val urecaIds: UrecaIds = UrecaIds(),
    override var slotPosition: Int = -1,
    val sectionDescription: String = "",
    val adKeywordPostFix: String = "",
) : SectionItem2() {
    /**
     * Set from sectionName on each construction, so copy() with a new sectionName also updates the
     * title.
     */
    override val slotTitle: String = sectionName
    override val itemPosition: Int = -1
    /**
     * A banner always reports the Banner ad type, and its item fields stay empty.
     */
    override val itemType: String = AdType.Banner.value
    override val itemId: String = ""
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""
}
