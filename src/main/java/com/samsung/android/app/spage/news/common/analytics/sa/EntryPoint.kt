package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Where a mini page was opened from.
 */
enum class EntryPoint(val value: String) {
    FollowingTab("following_tab"),
    L1ArticleMore("l1_article_more"),
    L1FollowedHeader("l1_followed_header"),
    L1FollowedMoreLink("l1_followed_more_link"),
    L1NotFollowedHeaderMore("l1_not_followed_header_more"),
    L1NotFollowedMoreLink("l1_not_followed_more_link"),
    L1Recommend("l1_recommend"),
    L1TrendingTopicsSummary("l1_trending_topics_summary"),
    L2("l2");
}
