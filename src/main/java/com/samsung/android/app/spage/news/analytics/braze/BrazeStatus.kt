package com.samsung.android.app.spage.news.analytics.braze

/**
 * Every member reads a flag without blocking except awaitSdkReady, which suspends.
 */
interface BrazeStatus {
    val isPushAllowed: Boolean

    val isSdkInitialized: Boolean

    val isTestMode: Boolean

    val isInAppMessagingEnabled: Boolean

    suspend fun awaitSdkReady(): BrazeUserConsentState
}
