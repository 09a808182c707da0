/*
 * Handles push callbacks for the "COMMON" channel, setting up the general notification channel
 * before each message payload goes to CommonPushManager.
 */
package com.samsung.android.app.spage.news.ui.notification

import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.app.spage.news.common.smp.PushMessageHandler

class CommonPushService : PushMessageHandler() {
    override fun getChannelId(): String = "COMMON"

    override fun onTokenRefresh(token: String?) {
        syncNotificationState()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        syncNotificationState()
        CommonPushManager.Companion.getInstance().notifyFromData(remoteMessage.data)
    }

    /**
     * ensureChannel recreates and registers a disabled channel and returns true. When it returns
     * false, registerChannel is called here, so registration runs on both paths.
     */
    private fun syncNotificationState() {
        if (GeneralNotifier.Companion.getInstance().ensureChannel().not()) {
            GeneralNotifier.Companion.getInstance().registerChannel()
        }
    }
}
