package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Where a follow or unfollow was made.
 */
enum class PublisherCategory2 {
    ETC,
    NEWS,
    FOR_YOU,
    FOLLOW_SETTING,
}
