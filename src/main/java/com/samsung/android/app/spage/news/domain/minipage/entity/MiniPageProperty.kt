/*
 * Describes the mini page that a section opens: its type, an id, a display name and a poll flag.
 * The secondary constructor derives all of these from a SectionItem. The section type picks the
 * MiniPageType, and the first ArticleData among the section's contents supplies the id through a
 * field chosen by that same type. Because that constructor never passes isPoll, it stays false.
 * Equality and hashing cover all four properties.
 */
package com.samsung.android.app.spage.news.domain.minipage.entity

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.trendingTopicGroupId

class MiniPageProperty(
    val type: MiniPageType,
    val propertyId: String,
    val propertyName: String,
    val isPoll: Boolean = false,
) {
    // The id is taken from the first article of the section, depending on the section type.
    constructor(sectionItem: SectionItem) : this(
        when (sectionItem.sectionType) {
            // Section types with no branch of their own fall to CATEGORY here and to the article's
            // categoryId in the second when. Both when expressions must be kept in step whenever a
            // section type is handled differently.
            SectionType.Headlines -> MiniPageType.TOP_STORIES
            SectionType.ForYou -> MiniPageType.FOR_YOU
            SectionType.LocalNews -> MiniPageType.LOCAL
            // Followed and plain publisher sections both become PUBLISHER pages, keyed by the
            // article's publisherId.
            SectionType.FollowedPublisher, SectionType.Publisher -> MiniPageType.PUBLISHER
            SectionType.TrendingTopics -> MiniPageType.TRENDING_TOPICS
            else -> MiniPageType.CATEGORY
        },
        when (sectionItem.sectionType) {
            // These two types always get an empty id, whatever the contents hold.
            SectionType.Headlines, SectionType.ForYou -> ""
            // The cast to ArticleData? cannot fail, because the filter only matches ArticleData,
            // and it yields null when no item matches. Null contents, a section with no article,
            // or a null regionId all fall back to "".
            SectionType.LocalNews ->
                (sectionItem.contents?.firstOrNull { it is ArticleData } as ArticleData?)?.regionId ?: ""
            SectionType.FollowedPublisher, SectionType.Publisher ->
                (sectionItem.contents?.firstOrNull { it is ArticleData } as ArticleData?)?.publisherId ?: ""
            // Unlike the other branches, the id here is computed by trendingTopicGroupId rather
            // than read from one stored field.
            SectionType.TrendingTopics ->
                (sectionItem.contents?.firstOrNull { it is ArticleData } as ArticleData?)?.trendingTopicGroupId ?: ""
            else ->
                (sectionItem.contents?.firstOrNull { it is ArticleData } as ArticleData?)?.categoryId ?: ""
        },
        sectionItem.sectionName,
    )

    /**
     * Returns the same value as the isPoll property.
     */
    fun getPoll(): Boolean {
        return isPoll
    }

    /**
     * Two properties are equal only when type, id, name and poll flag all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniPageProperty) return false
        if (this.type != other.type) return false
        if (this.propertyId != other.propertyId) return false
        if (this.propertyName != other.propertyName) return false
        if (this.isPoll != other.isPoll) return false
        return true
    }

    /**
     * Combines the same four properties as equals, in the same order, with a factor of 31.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + propertyId.hashCode()
        result = result * 31 + propertyName.hashCode()
        result = result * 31 + isPoll.hashCode()
        return result
    }

    override fun toString(): String {
        return "MiniPageProperty(type=$type, id=$propertyId, name=$propertyName, isPoll=$isPoll)"
    }
}
