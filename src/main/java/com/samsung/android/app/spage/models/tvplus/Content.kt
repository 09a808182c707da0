/*
 * One content entry in a row, read by Gson; the annotations map snake_case JSON keys such as
 * stream_url onto these fields.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Content(
    val id: String,
    val type: String,
    @SerializedName(value = "stream_url")
    val streamUrl: String,
    @SerializedName(value = "main_text")
    val mainText: String,
    @SerializedName(value = "sub_text")
    val subText: String,
    val thumbnail: String,
)
