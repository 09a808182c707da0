package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * The kind of list an article was ordered in, as click events report it.
 */
enum class OrderType(val value: Int) {
    TopStories(0),
    TopStoriesRevisit(1),
    DailyBriefing(2),
    Others(3),
}
