/*
 * Reads the device's notification state to tell whether a news notification would be suppressed.
 * isBlockedByDnd maps the current interruption filter, and in priority mode the topic's channel
 * setting, to a blocked flag, while areNotificationsEnabled reports the app-level notification
 * switch.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification

object SystemPushAvailabilityChecker {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "SystemPushAvailabilityChecker"
        }
    }

    /**
     * A channel that does not exist yields null and is treated as unable to bypass DND.
     */
    private fun canBypassDnd(channelId: String, notificationManager: NotificationManager): Boolean {
        return notificationManager.getNotificationChannel(channelId)?.canBypassDnd() ?: false
    }

    fun isBlockedByDnd(context: Context, notification: NewsNotification): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val filter =
            context.getNotificationManager().currentInterruptionFilter

        logger.i("isBlockedByDnd - filter: $filter")

        // In priority mode the notification passes only when the channel for its topic type may
        // bypass DND, and otherwise falls through to the blocked result; filters not listed below,
        // such as allowing all interruptions, never block.
        when (filter) {
            NotificationManager.INTERRUPTION_FILTER_PRIORITY -> {
                val notificationType = notification.topicType?.notificationChannelId ?: ""
                logger.i("isBlockedByDnd - [$notificationType] canOverrideDnd? : ${canBypassDnd(notificationType, notificationManager)}")
                if (canBypassDnd(notificationType, notificationManager)) {
                    return false
                }
            }

            // No-interruption and alarms-only modes always block
            NotificationManager.INTERRUPTION_FILTER_NONE,
            NotificationManager.INTERRUPTION_FILTER_ALARMS,
            -> {}

            else -> return false
        }

        return true
    }

    fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManager = NotificationManagerCompat.from(context)
        return notificationManager.areNotificationsEnabled() == true
    }
}
