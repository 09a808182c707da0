package com.samsung.android.app.spage.news.domain.common.entity

/**
 * What a following change was about.
 */
enum class FollowingWhat {
    PUBLISHER_FOLLOW,
    PUBLISHER_ENABLE,
    PUBLISHER_ORDER,
    CATEGORY_FOLLOW,
    CATEGORY_ENABLE,
    CATEGORY_ORDER,
    LOCAL_FOLLOW,
    LOCAL_ORDER,
}
