package com.samsung.android.app.spage.news.analytics.braze;

import kotlin.coroutines.Continuation;

/**
 * Every member reads a flag without blocking except awaitSdkReady, which takes a Continuation.
 */
public interface BrazeStatus {

    boolean isPushAllowed();

    boolean isSdkInitialized();

    boolean isTestMode();

    boolean isInAppMessagingEnabled();

    Object awaitSdkReady(Continuation continuation);
}
