package com.samsung.android.app.spage.news.analytics.braze

import org.json.JSONArray

interface BrazeClient {

    fun tag(): String

    fun removeCustomAttribute(field: String, reason: String): Boolean

    fun hasCustomAttribute(field: String, reason: String): Boolean

    fun setCustomBooleanAttribute(field: String, value: Boolean): Boolean

    fun setCustomArrayAttribute(field: String, array: JSONArray): Boolean

    /**
     * An omitted value logs the event without properties; an omitted intendedDestination is false.
     */
    fun logCustomEvent(key: String, value: Map<*, *>? = null, intendedDestination: Boolean = false)

    fun setPushEnabled(enabled: Boolean): Boolean

    fun setDataCollectionEnabled(enabled: Boolean)

    suspend fun fetchUserId(): Boolean

    suspend fun changeUser(id: String?, cookie: String?, language: String?, region: String?): Boolean

    suspend fun setCustomAttributeAsync(field: String?, value: Boolean): Boolean
}
