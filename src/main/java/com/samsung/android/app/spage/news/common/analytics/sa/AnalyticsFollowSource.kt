package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Where a follow came from; also the key under which a mini page reports it.
 */
enum class AnalyticsFollowSource(val value: String) {
    DETAIL("detail"),
    TEXT("text"),
    L2_MORE_FOLLOW("l2_more_follow"),
    NEWS_MINI_LOCAL_FOLLOW("news_mini_local_follow"),
    NEWS_MINI_LOCAL_SCROLL("news_mini_local_scroll"),
    NEWS_MINI_PUBLISHER_FOLLOW("news_mini_publisher_follow"),
    NEWS_MINI_PUBLISHER_SCROLL("news_mini_publisher_scroll"),
    NEWS_MINI_TOPIC_FOLLOW("news_mini_topic_follow"),
    NEWS_MINI_TOPIC_SCROLL("news_mini_topic_scroll");

    val key: String get() = value
}
