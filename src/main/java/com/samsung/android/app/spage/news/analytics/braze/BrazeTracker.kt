/*
 * Defines what a Braze backend can do, with defaults that make every operation a no-op. Attribute
 * and profile calls return false, isEligible returns true and events are dropped, so an
 * implementation overrides only what it supports. Only type and stop have no default.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.util.Log
import com.braze.support.BrazeLogger
import org.json.JSONArray

interface BrazeTracker {
    fun type(): BrazeLoggerType

    suspend fun isEligible(): Boolean = true

    fun setStringAttribute(attributeName: String, value: String): Boolean = false

    fun setBooleanAttribute(attributeName: String, value: Boolean): Boolean = false

    fun logCustomEvent(eventName: String, map: Map<*, *>?, immediateUpload: Boolean) {}

    suspend fun updateUserProfile(
        givenName: String?,
        familyName: String?,
        birthday: String?,
        email: String?
    ): Boolean = false

    fun setAttributeArray(attributeName: String, values: JSONArray): Boolean = false

    suspend fun updateSubscription(subscriptionGroup: String?, subscribed: Boolean): Boolean = false

    fun setCustomAttribute(attributeName: String, value: String): Boolean = false

    /**
     * Sets the global SDK log level: VERBOSE lets everything through, and Int.MAX_VALUE is above
     * every Android level, so nothing is logged.
     */
    fun setLogging(enabled: Boolean) {
        if (enabled) {
            BrazeLogger.logLevel = Log.VERBOSE
        } else {
            BrazeLogger.logLevel = Int.MAX_VALUE
        }
    }

    fun stop()
    /**
     * No-op by default; BrazeAnalyticsImpl calls it before dropping a tracker.
     */
    fun destroy() {}
}
