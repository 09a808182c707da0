/*
 * Gson model of a punch-out entry, with the snake_case JSON keys main_text, sub_text and
 * stream_url mapped to camelCase fields.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Punchout(
    val id: String,
    val type: String,
    @SerializedName("main_text") val mainText: String,
    @SerializedName("sub_text") val subText: String,
    @SerializedName("stream_url") val streamUrl: String,
    val thumbnail: String
)
