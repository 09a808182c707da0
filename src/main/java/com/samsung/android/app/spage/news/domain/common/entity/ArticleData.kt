/*
 * ArticleData holds one article or ad entry together with its feed-section placement, with nearly
 * every field defaulting to empty, false or -1 so it can be built from partial data; only
 * sectionId, sectionName and slotType must be supplied. It extends SectionItem2 and fills that
 * base's generic item fields from its own article fields when constructed, and slotPosition is its
 * only mutable field.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

/**
 * Keep stops code shrinking from stripping this class and its members.
 */
@Keep
data class ArticleData(
    val contentType : String = "",
    val contentId: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val publisher: String = "",
    val publisherId : String = "",
    val publisherLogo: String = "",
    val themeColor: String = "",
    val publishedTime: String = "",
    val adType: AdType = AdType.Undefined,
    val templateType: TemplateType = TemplateType.NONE,
    val newsType : String = "",
    val category : String = "",
    val newsUrl: String = "",
    val rssUrl: String = "",
    val regionId : String = "",
    val groupId: String = "",
    val groupTopic: String = "",
    val groupTitle: String = "",
    val groupPriority: String = "",
    val groupDescriptions: List<String> = listOf(),
    val thumbsUp: Boolean = false,
    val topicType: TopicType? = null,
    override val sectionId : String,
    override val sectionName : String,
    override val sectionType: SectionType = FeedDefaults.INSTANCE.getDefaultSectionType(),
    override val slotType : String,
    override val urecaIds: UrecaIds = UrecaIds(),
    override val itemPosition : Int = -1,
    override var slotPosition : Int = -1,
    val sectionDescription : String = "",
    val adKeywordPostFix : String = "",
): SectionItem2() {
    /**
     * These derived values are computed once at construction, so copy() recomputes them from the
     * new arguments.
     */
    override val slotTitle: String = sectionName
    // Only breaking news keeps its own type; everything else is reported as plain text
    override val itemType: String = if (newsType == "breaking") newsType else "text"
    override val itemId: String = contentId
    override val itemTitle: String = title
    /**
     * Program fields are filled only for Spotlight sections, e.g. groupId "g1" gives itemProgramId
     * "g1" there and "" elsewhere.
     */
    override val itemProgramId: String = if (sectionType == SectionType.Spotlight) { groupId } else { "" }
    override val itemProgramTitle: String = if (sectionType == SectionType.Spotlight) { groupTopic } else { "" }
    /**
     * The publisher is reported by publisherId, not by its display name.
     */
    override val itemPublisher: String = publisherId
    override val categoryId : String = category
}
