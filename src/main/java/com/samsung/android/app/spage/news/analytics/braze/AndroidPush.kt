/*
 * Gson push payload with alert text, a title and a custom URI under snake_case keys, and @Keep
 * keeps the class from being stripped.
 */
package com.samsung.android.app.spage.news.analytics.braze

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AndroidPush(
    @SerializedName("alert") val alert: String,
    @SerializedName("title") val title: String,
    @SerializedName("custom_uri") val customUri: String,
)
