package com.samsung.android.app.spage.news.ui.minipage.view

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.common.model.PageType

/* ====================================================================================================================
 * MiniPageType.toFeedSource()
 *
 * Maps `MiniPageType` to its `SectionType`; publisher and category depend on whether they are followed.
 * ================================================================================================================== */
internal fun MiniPageType.toFeedSource(
    isFollowed: Boolean
): SectionType =
    when (this) {
        MiniPageType.LOCAL -> SectionType.LocalNews
        // The followed flag only changes publisher and category results; every other type ignores
        // it.
        MiniPageType.PUBLISHER -> if (isFollowed) SectionType.FollowedPublisher else SectionType.Publisher
        MiniPageType.CATEGORY -> if (isFollowed) SectionType.FollowedCategory else SectionType.Category
        MiniPageType.FOR_YOU -> SectionType.ForYou
        // Top stories feeds from the headlines section, not a section of the same name.
        MiniPageType.TOP_STORIES -> SectionType.Headlines
        MiniPageType.TRENDING_TOPICS -> SectionType.TrendingTopics
    }

/* ====================================================================================================================
 * MiniPageType.toScreenType()
 *
 * Maps `MiniPageType` to the `PageType` of its mini page screen.
 * ================================================================================================================== */
internal fun MiniPageType.toScreenType(): PageType =
    when (this) {
        // Only publisher and trending topics have their own screen type. Because of the else
        // branch, a new MiniPageType silently maps to MiniPageOthers.
        MiniPageType.PUBLISHER -> PageType.MiniPagePublisher
        MiniPageType.TRENDING_TOPICS -> PageType.MiniPageTrendingTopics
        else -> PageType.MiniPageOthers
    }

/**
 * ### [MiniPageType.toAnalyticsPage]
 * Maps the current [MiniPageType] to its dedicated analytics item.
 *
 * @return The [AnalyticsScreen3] corresponding to this MiniPage type.
 */
internal fun MiniPageType.toAnalyticsPage() =
    when (this) {
        MiniPageType.LOCAL -> AnalyticsScreen3.NEWS_MINI_PAGE_LOCAL
        MiniPageType.PUBLISHER -> AnalyticsScreen3.NEWS_MINI_PAGE_PUBLISHER
        // Category pages are reported as topic pages in analytics.
        MiniPageType.CATEGORY -> AnalyticsScreen3.NEWS_MINI_PAGE_TOPIC
        MiniPageType.FOR_YOU -> AnalyticsScreen3.NEWS_MINI_PAGE_FOR_YOU
        MiniPageType.TOP_STORIES -> AnalyticsScreen3.NEWS_MINI_PAGE_TOP_STORIES
        MiniPageType.TRENDING_TOPICS -> AnalyticsScreen3.NEWS_MINI_PAGE_TRENDING_TOPICS
    }

/**
 * ### [MiniPageType.isCategoryLike]
 * Performs classification logic for categories.
 * Includes category, for you, and top stories.
 *
 * @return True if this category belongs to a category type, false otherwise.
 */
internal val MiniPageType.isCategoryLike: Boolean
    get() =
        when (this) {
            // Both branches list every type with no else, so adding a MiniPageType forces a
            // decision here.
            MiniPageType.CATEGORY, MiniPageType.FOR_YOU, MiniPageType.TOP_STORIES -> true
            MiniPageType.LOCAL, MiniPageType.PUBLISHER, MiniPageType.TRENDING_TOPICS -> false
        }

/**
 * ### [MiniPageType.isLocalOrFollowable]
 * Performs classification logic for local and followable.
 * Includes local, publisher, and category.
 *
 * @return True if this category belongs to a local or followable type, false otherwise.
 */
internal val MiniPageType.isLocalOrFollowable: Boolean
    get() =
        when (this) {
            // This set overlaps isCategoryLike on CATEGORY, and TRENDING_TOPICS is in neither set.
            MiniPageType.LOCAL, MiniPageType.PUBLISHER, MiniPageType.CATEGORY -> true
            MiniPageType.FOR_YOU, MiniPageType.TOP_STORIES, MiniPageType.TRENDING_TOPICS -> false
        }
