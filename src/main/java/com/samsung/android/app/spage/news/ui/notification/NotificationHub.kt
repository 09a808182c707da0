/*
 * Process-wide registry that sends notification events to each registered callback and prunes the
 * app's notification channels. Callbacks are kept in the order they register and are called in
 * that order: notifyLogWithExtras drives postNotification and notifyLog drives cancelNotification.
 * refreshChannels first deletes unused channels, then cancels pushes when the news tab is present,
 * and finally makes sure the general channel exists.
 */
package com.samsung.android.app.spage.news.ui.notification

import android.os.Bundle
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.config.entity.containsTab
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object NotificationHub : KoinComponent {
    private val logger by lazy {
        DebugLog().also {
            it.tag = "NotiManager"
            it.prefix = "Noti >"
        }
    }

    /**
     * Null entries are skipped by the safe calls in both notify loops.
     */
    private val callbacks = ArrayList<NotificationCallback?>()

    /**
     * Resolved from Koin on first use, so Koin must be started before any channel method runs.
     */
    private val pushRepository: PushNotifier by inject()

    internal fun addCallback(callback: NotificationCallback) {
        logger.i { "addCallback / $callback" }
        callbacks.add(callback)
    }

    fun refreshChannels(supportTabList: List<TabType>) {
        // The general channel is in the kept set, so removal leaves it, and ensureChannel
        // afterwards creates it only if it is missing.
        removeUnusedChannels()

        // Pushes are cancelled only when the supported tabs include NEWS.
        if (supportTabList.containsTab(TabType.NEWS)) pushRepository.cancelAll()

        GeneralNotifier.getInstance().ensureChannel()
    }

    internal fun notifyLog(id: Int, msg: String) {
        for (callback in callbacks) {
            callback?.cancelNotification(id, msg)
        }
    }

    internal fun notifyLogWithExtras(id: Int, msg: String, postedExtras: Bundle?) {
        for (callback in callbacks) {
            callback?.postNotification(id, msg, postedExtras)
        }
    }

    fun removeUnusedChannels() {
        logger.i { "removeUnusedChannels" }
        // The kept set is the displayed ids plus GeneralNotifier's channelId; every other channel
        // is deleted.
        val usedChannels = pushRepository.getDisplayedIds() as MutableSet<String>

        // The cast means this add writes into the set object that getDisplayedIds returned.
        usedChannels.add(GeneralNotifier.getInstance().channelId)

        val context = AppContextHolder.appContext
        val notificationManager = context.getNotificationManager()
        val channels = notificationManager.notificationChannels
        channels.forEach { channel ->
            val id = channel.id
            if (!usedChannels.contains(id)) {
                logger.i { "removeUnusedChannels : $id" }
                // Each deletion is wrapped on its own, so one failing channel is logged and the
                // remaining channels are still processed.
                runCatching {
                    notificationManager.deleteNotificationChannel(id)
                }.onFailure {
                    logger.e { "failed to delete channel : $it" }
                }
            }
        }
    }
}
