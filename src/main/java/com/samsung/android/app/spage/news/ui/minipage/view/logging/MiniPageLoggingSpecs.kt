/*
 * Maps each MiniPageType to a MiniPageSASpec. A spec bundles the analytics screen, the event ids
 * for tap, scroll, more, follow and hide, and the follow-source keys used for scroll and follow.
 * Each spec is built by its private factory the first time its lazy top-level property is read,
 * and the same instance is reused after that. getSpecFor is the lookup from a page type to its
 * spec.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsFollowSource
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType

// MiniPage type별 SA 로깅 Spec
val localSpec by lazy { createLocalSpec() }
/**
 * These lazy delegates use the default synchronized mode, so each spec is created only once even
 * if several threads read it first at the same time.
 */
val categorySpec by lazy { createCategorySpec() }
val publisherSpec by lazy { createPublisherSpec() }
val topStoriesSpec by lazy { createTopStoriesSpec() }
val trendingTopicsSpec by lazy { createTrendingTopicsSpec() }
val forYouSpec by lazy { createForYouSpec() }

/**
 * The when has no else branch and is used as an expression, so adding a MiniPageType constant
 * stops compilation until it is mapped here.
 */
fun MiniPageType.getSpecFor(): MiniPageSASpec = when (this) {
    MiniPageType.LOCAL -> localSpec
    MiniPageType.CATEGORY -> categorySpec
    MiniPageType.PUBLISHER -> publisherSpec
    MiniPageType.TOP_STORIES -> topStoriesSpec
    MiniPageType.FOR_YOU -> forYouSpec
    MiniPageType.TRENDING_TOPICS -> trendingTopicsSpec
}

/**
 * Local has tap, scroll and follow events but null more and hide events. Both of its keys come
 * from the local-specific follow sources.
 */
private fun createLocalSpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_LOCAL,
    tapEvent = SaEvent.NEWS_MINI_PAGE_LOCAL_TAP,
    scrollEvent = SaEvent.NEWS_MINI_PAGE_LOCAL_SCROLL,
    moreEvent = null,
    followEvent = SaEvent.NEWS_MINI_PAGE_LOCAL_FOLLOW,
    hideEvent = null,
    scrollKey = AnalyticsFollowSource.NEWS_MINI_LOCAL_SCROLL.value,
    followKey = AnalyticsFollowSource.NEWS_MINI_LOCAL_FOLLOW.value,
)

/**
 * Category is logged under the topic screen and topic events, and its follow and hide events are
 * the MORE_ variants.
 */
private fun createCategorySpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_TOPIC,
    tapEvent = SaEvent.NEWS_MINI_PAGE_TOPIC_TAP,
    scrollEvent = SaEvent.NEWS_MINI_PAGE_TOPIC_SCROLL,
    moreEvent = SaEvent.NEWS_MINI_PAGE_TOPIC_MORE,
    followEvent = SaEvent.NEWS_MINI_PAGE_TOPIC_MORE_FOLLOW,
    hideEvent = SaEvent.NEWS_MINI_PAGE_TOPIC_MORE_HIDE,
    scrollKey = AnalyticsFollowSource.NEWS_MINI_TOPIC_SCROLL.value,
    followKey = AnalyticsFollowSource.NEWS_MINI_TOPIC_FOLLOW.value,
)

/**
 * Publisher fills every event slot, as category does, and uses its own publisher-specific scroll
 * and follow keys.
 */
private fun createPublisherSpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_PUBLISHER,
    tapEvent = SaEvent.NEWS_MINI_PAGE_PUBLISHER_TAP,
    scrollEvent = SaEvent.NEWS_MINI_PAGE_PUBLISHER_SCROLL,
    moreEvent = SaEvent.NEWS_MINI_PAGE_PUBLISHER_MORE,
    followEvent = SaEvent.NEWS_MINI_PAGE_PUBLISHER_MORE_FOLLOW,
    hideEvent = SaEvent.NEWS_MINI_PAGE_PUBLISHER_MORE_HIDE,
    scrollKey = AnalyticsFollowSource.NEWS_MINI_PUBLISHER_SCROLL.value,
    followKey = AnalyticsFollowSource.NEWS_MINI_PUBLISHER_FOLLOW.value,
)

/**
 * Top stories, trending topics and for you carry only tap and scroll events, with null for more,
 * follow and hide. All three use the DETAIL source for both keys.
 */
private fun createTopStoriesSpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_TOP_STORIES,
    tapEvent = SaEvent.NEWS_MINI_PAGE_TOP_STORIES_TAP,
    scrollEvent = SaEvent.NEWS_MINI_PAGE_TOP_STORIES_SCROLL,
    moreEvent = null,
    followEvent = null,
    hideEvent = null,
    scrollKey = AnalyticsFollowSource.DETAIL.value,
    followKey = AnalyticsFollowSource.DETAIL.value,
)

/**
 * Tap and scroll here use the NEWS_THE_FIVE_MINI_PAGE_ARTICLE events rather than events named
 * after trending topics.
 */
private fun createTrendingTopicsSpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_TRENDING_TOPICS,
    tapEvent = SaEvent.NEWS_THE_FIVE_MINI_PAGE_ARTICLE_TAP,
    scrollEvent = SaEvent.NEWS_THE_FIVE_MINI_PAGE_ARTICLE_SCROLL,
    moreEvent = null,
    followEvent = null,
    hideEvent = null,
    scrollKey = AnalyticsFollowSource.DETAIL.value,
    followKey = AnalyticsFollowSource.DETAIL.value,
)

private fun createForYouSpec() = MiniPageSASpec(
    page = AnalyticsScreen3.NEWS_MINI_PAGE_FOR_YOU,
    tapEvent = SaEvent.NEWS_MINI_PAGE_FOR_YOU_TAP,
    scrollEvent = SaEvent.NEWS_MINI_PAGE_FOR_YOU_SCROLL,
    moreEvent = null,
    followEvent = null,
    hideEvent = null,
    scrollKey = AnalyticsFollowSource.DETAIL.value,
    followKey = AnalyticsFollowSource.DETAIL.value,
)
