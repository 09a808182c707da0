/*
 * Reads summary values for a section from its items by searching the direct contents and the first
 * content group's contents. Each value falls back to 0, -1 or an empty string when nothing
 * matches.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.AnalyticsItem

/**
 * Only ArticleData in the direct contents is counted; group contents are ignored.
 */
val SectionItem.articleCount: Int
    get() = contents?.count { it is ArticleData } ?: 0


/**
 * Direct contents are checked before the first group. For example, a section with no article in
 * contents but one in its first group yields that article's key. A null key from the first article
 * also falls through to the group.
 */
val SectionItem.articleKey: String
    get() = contents?.firstNotNullOfOrNull { it as? ArticleData }?.toSectionKey()
        ?: contentGroups?.firstOrNull()?.contents?.firstNotNullOfOrNull { it as? ArticleData }?.toSectionKey()
        ?: ""

val SectionItem.articleCategory: String
    get() = contents?.firstNotNullOfOrNull { it as? ArticleData }?.category ?: ""

val SectionItem.articlePublisher: String
    get() = contents?.firstNotNullOfOrNull { it as? ArticleData }?.publisher ?: ""

val SectionItem.articlePublisherLogo: String
    get() = contents?.firstNotNullOfOrNull { it as? ArticleData }?.publisherLogo ?: ""

/**
 * Gives -1 when neither source holds an AnalyticsItem.
 */
val SectionItem.analyticsSlotPosition: Int
    get() = contents?.firstNotNullOfOrNull { it as? AnalyticsItem }?.slotPosition
        ?: contentGroups?.firstOrNull()?.contents?.firstNotNullOfOrNull { it as? AnalyticsItem }?.slotPosition
        ?: -1


/**
 * Unlike articleKey, this searches the first group before the direct contents.
 */
val SectionItem.groupPriority: String
    get() = contentGroups?.firstOrNull()?.contents?.firstNotNullOfOrNull { it as? ArticleData }?.groupPriority
        ?: contents?.firstNotNullOfOrNull { it as? ArticleData }?.groupPriority
        ?: ""

val SectionItem.groupTopic: String
    get() = contentGroups?.firstOrNull()?.contents?.firstNotNullOfOrNull { it as? ArticleData }?.groupTopic
        ?: contents?.firstNotNullOfOrNull { it as? ArticleData }?.groupTopic
        ?: ""

val SectionItem.hasSectionTypeFlag: Boolean
    get() = sectionType.isFlagged

val SectionItem.templateTypeCode: Int
    get() = templateType.code
