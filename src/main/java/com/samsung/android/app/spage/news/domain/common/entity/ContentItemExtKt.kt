/*
 * Derives a list's section type, a content key and a trending title from section items, falling
 * back to None or empty strings.
 */
package com.samsung.android.app.spage.news.domain.common.entity

fun List<SectionItem2>.getListSectionType(): SectionType = if (isNotEmpty()) this[0].sectionType else SectionType.None

/**
 * Null only when an ArticleData in TrendingTopics has a null groupId.
 */
val SectionItem2.contentSectionKey: String?
    get() =
        when (this) {
            is ArticleData -> trendingTopicGroupId
            else -> ""
        }

val SectionItem2.trendingTopicTitle: String?
    get() =
        when {
            sectionType == SectionType.TrendingTopics && this is ArticleData -> this.groupTitle
            else -> ""
        }
