package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Whether a follow event followed or unfollowed, as the event's follow key reports it.
 */
enum class FollowAction(val value: String) {
    FOLLOW("1"),
    UNFOLLOW("0"),
}
