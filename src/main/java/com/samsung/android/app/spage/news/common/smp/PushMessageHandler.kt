package com.samsung.android.app.spage.news.common.smp

import com.google.firebase.messaging.RemoteMessage

/**
 * Handles the pushes of one channel (the message's service type) that FcmService routes to it.
 */
abstract class PushMessageHandler {
    abstract fun getChannelId(): String

    open fun isEnabled(): Boolean = true

    open fun onTokenRefresh(token: String?) {}

    abstract fun onMessageReceived(remoteMessage: RemoteMessage)
}
