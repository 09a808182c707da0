package com.samsung.android.app.spage.news.domain.analytics.braze;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import kotlin.coroutines.Continuation;

public interface BrazeMessageHandler {
    /**
     * Suspends while it handles the given push message, and needs a Context to do so.
     */
    Object handleMessage(Context context, RemoteMessage remoteMessage, Continuation continuation);
}
