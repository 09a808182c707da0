package com.samsung.android.app.spage.news.common.deeplink

/**
 * The mini pages a deep link can open; [type] is the deep link's page name.
 */
enum class MiniPageType(val type: String) {
    MiniHeadline("headline"),
    MiniForYou("for_you"),
    MiniTrendingTopics("trending_topics"),
    MiniCategory("category"),
    MiniLocalNews("local_news"),
    MiniPublisher("publisher"),
}
