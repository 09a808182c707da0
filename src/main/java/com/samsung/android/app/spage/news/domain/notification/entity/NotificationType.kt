package com.samsung.android.app.spage.news.domain.notification.entity

/**
 * The kinds of notification the notification center lists, by the push's [topicType].
 */
enum class NotificationType(val topicType: String) {
    BREAKING_NEWS("breaking"),
    TOP_STORIES("headline"),
}
