/*
 * Status map plus message; with no @SerializedName, Gson uses the property names as the JSON keys.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep

@Keep
data class SubscriptionGroupStatus(val status: Map<String, String>, val message: String)
