/*
 * Routes each BrazeClient call to whichever BrazeTracker the logger field holds, and swaps that
 * tracker between a server-backed one and a logcat one. While logger is null, attribute and
 * profile calls return false, and event and logging calls do nothing. With no injected tracker,
 * init launches a coroutine that feeds the in-app messaging flag into setPushEnabled.
 * setPushEnabled then goes through isTypeChanged and switchLogger to createLogger.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.core.component.KoinComponent

class BrazeAnalyticsImpl(
    private val context: Context,
    private val brazeAppConfig: BrazeStatus,
    tracker: BrazeTracker? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BrazeClient, KoinComponent, CoroutineScope {
    override fun tag(): String = "BrazeAnalyticsImpl"
    /**
     * A scope built from only the dispatcher also gets its own Job, so the launch in init runs on
     * that dispatcher under this object's scope.
     */
    override val coroutineContext: CoroutineContext = CoroutineScope(dispatcher).coroutineContext
    /**
     * Replaced from the init coroutine and from setPushEnabled, so calls made before the first
     * switch finishes see null.
     */
    private var logger: BrazeTracker? = tracker
    private val debugLogger by lazy { createDebugLogger() }

    init {
        debugLogger.d(
            "initBrazeLogger $logger"
        )
        // An injected tracker is kept as is; only a null one triggers the asynchronous choice
        // below.
        if (logger == null) {
            launch(dispatcher) {
                val enabled = brazeAppConfig.isInAppMessagingEnabled
                debugLogger.d("init >> $enabled")
                setPushEnabled(enabled)
            }
        }
    }

    override fun hasCustomAttribute(attributeName: String, value: String): Boolean =
        logger?.setStringAttribute(attributeName, value) ?: false

    override fun setCustomBooleanAttribute(attributeName: String, value: Boolean): Boolean =
        logger?.setBooleanAttribute(attributeName, value) ?: false

    /**
     * With no tracker yet, checkEnabled reports true.
     */
    override suspend fun fetchUserId(): Boolean = checkEnabled()

    override fun logCustomEvent(eventName: String, map: Map<*, *>?, immediateUpload: Boolean) {
        logger?.logCustomEvent(eventName, map, immediateUpload)
    }

    override fun setDataCollectionEnabled(enabled: Boolean) {
        logger?.setLogging(enabled)
    }

    override suspend fun changeUser(
        givenName: String?,
        familyName: String?,
        birthday: String?,
        email: String?
    ): Boolean = logger?.updateUserProfile(givenName, familyName, birthday, email) ?: false

    override fun setCustomArrayAttribute(attributeName: String, values: JSONArray): Boolean =
        logger?.setAttributeArray(attributeName, values) ?: false

    override suspend fun setCustomAttributeAsync(subscriptionGroup: String?, subscribed: Boolean): Boolean =
        logger?.updateSubscription(subscriptionGroup, subscribed) ?: false

    override fun removeCustomAttribute(attributeName: String, value: String): Boolean =
        logger?.setCustomAttribute(attributeName, value) ?: false

    override fun setPushEnabled(enabled: Boolean): Boolean {
        // The server logger is used only when both the caller and the config allow it
        val newEnabled = enabled && isConfigEnabled()

        // Returns true only when the wanted type differs from the current one and a switch is
        // made; false leaves the tracker untouched.
        return if (isTypeChanged(newEnabled)) {
            debugLogger.i("try to update >> $newEnabled")
            switchLogger(newEnabled)
            true
        } else {
            false
        }
    }

    fun createLogger(enabled: Boolean, brazeAppConfig: BrazeStatus): BrazeTracker? {
        debugLogger.d("createLogger")
        // The new tracker is stored in the field before stop() runs on it, so the returned value
        // is the same object the field holds.
        logger = BrazeTrackerFactory.createTracker(context, enabled, brazeAppConfig)
        debugLogger.d("braze.init ${logger?.type()}")
        logger?.stop()
        return logger
    }

    fun switchLogger(enabled: Boolean): BrazeTracker? {
        val originType = logger?.type()

        // The old tracker is destroyed before its replacement is built, so two trackers are never
        // held at once.
        if (originType != BrazeTrackerFactory.getLoggerType(enabled)) {
            logger?.destroy()
            logger = createLogger(enabled, brazeAppConfig)
        } else {
            debugLogger.d("enable, reuse " + logger?.type())
        }

        val currentType = logger?.type()
        debugLogger.i("enable result: $originType >> $currentType")

        return logger
    }

    fun isConfigEnabled() = brazeAppConfig.isTestMode

    fun isTypeChanged(enabled: Boolean): Boolean {
        // A null logger counts as None, which matches neither type that getLoggerType returns, so
        // the first call always switches.
        val type = logger?.type() ?: BrazeLoggerType.None
        return type != BrazeTrackerFactory.getLoggerType(enabled)
    }

    /**
     * A missing tracker reports eligible (true) rather than false.
     */
    private suspend fun checkEnabled() = logger?.isEligible() ?: true

    private fun createDebugLogger(): DebugLog = DebugLog().apply { tag = tag() }
}
