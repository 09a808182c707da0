/*
 * Describes one notification history entry, and resolves its raw topicType string to a
 * NotificationType on every read of type.
 */
package com.samsung.android.app.spage.news.domain.notification.entity

import androidx.annotation.Keep

@Keep
data class NotificationHistoryItem(
    val id: String,
    val topicType: String,
    var title: String = "",
    val url: String = "",
    val imageUrl: String = "",
    val logoUrl: String? = "",
    val colorCode: String? = "",
    val publisher: String = "",
    val publisherId: String = "",
    val publishedTime: String = "",
    var isFollowablePublisher: Boolean = false,
) {
    /**
     * Null when no entry's topicType matches; the comparison is case-sensitive and the first match
     * wins.
     */
    val type: NotificationType?
        get() = NotificationType.entries
            .firstOrNull {
                it.topicType == topicType
            }
}
