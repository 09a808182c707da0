/*
 * Gson request body holding a list of attribute maps under the attributes key, where each map is
 * one attribute object and its values may be null.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TrackUserRequest(
    @SerializedName("attributes") val attributes: List<Map<String, Any?>>,
)
