/*
 * Wraps the notification history entries together with their durationInHours value in one
 * response.
 */
package com.samsung.android.app.spage.news.domain.notification.entity

import androidx.annotation.Keep

@Keep
data class NotificationHistoriesResponse(
    val histories: List<NotificationHistoryItem>,
    val durationInHours: Int,
)
