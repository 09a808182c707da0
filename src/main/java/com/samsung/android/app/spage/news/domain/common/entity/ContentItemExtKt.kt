package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Only the first item decides the type; an empty list gives None.
 */
fun List<ContentItem>.getListSectionType(): SectionType = if (isNotEmpty()) this[0].sectionType else SectionType.None

/**
 * Non-article items give an empty string, never null.
 */
val ContentItem.contentSectionKey: String?
    get() =
        when (this) {
            is ArticleData -> trendingTopicGroupId
            else -> ""
        }

val ContentItem.trendingTopicTitle: String?
    get() =
        when {
            sectionType == SectionType.TrendingTopics && this is ArticleData -> this.groupTitle
            else -> ""
        }
