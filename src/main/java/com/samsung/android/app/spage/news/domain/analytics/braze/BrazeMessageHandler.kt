package com.samsung.android.app.spage.news.domain.analytics.braze

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

interface BrazeMessageHandler {
    /**
     * Suspends while it handles the given push message, and needs a Context to do so. True when
     * the message was Braze's and is handled.
     */
    suspend fun handleMessage(context: Context, remoteMessage: RemoteMessage): Boolean
}
