package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Get section key based on section type.
 * Returns regionId for LocalNews, publisherId for Publisher/FollowedPublisher,
 * category for Category/FollowedCategory, groupId for Spotlight, and sectionType key for others.
 */
fun ArticleData.toSectionKey(): String? =
    when (sectionType) {
        // Local sections are keyed by region, so sections for different regions get different
        // keys.
        SectionType.LocalNews -> regionId

        // Followed and plain publisher sections share one key, the publisher id.
        SectionType.Publisher, SectionType.FollowedPublisher -> publisherId

        // Followed and plain category sections share one key, the category.
        SectionType.Category, SectionType.FollowedCategory -> category

        // Spotlight is keyed by group rather than by publisher or category.
        SectionType.Spotlight -> groupId

        else -> sectionType.key()
    }

/**
 * Check if article is a breaking news.
 */
val ArticleData.isBreaking: Boolean
    get() = newsType == "breaking"

/**
 * Check if article has a secure HTTPS publisher logo URL.
 */
val ArticleData.hasSecurePublisherLogo: Boolean
    get() = publisherLogo.startsWith("https://")

/**
 * Get trending topic group ID if applicable.
 * Returns groupId for TrendingTopics section, an empty string otherwise.
 */
val ArticleData.trendingTopicGroupId: String?
    get() = if (sectionType == SectionType.TrendingTopics) groupId else ""

/**
 * Check if article belongs to a standard section (non-special).
 * Returns false for Spotlight, DailyBriefing, TrendingTopics sections.
 */
val ArticleData.isStandardArticle: Boolean
    get() =
        sectionType != SectionType.Spotlight &&
            sectionType != SectionType.DailyBriefing &&
            sectionType != SectionType.TrendingTopics
