/*
 * Describes one content entry read from JSON, with snake_case keys mapped to camelCase properties.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking so that reflective Gson field mapping still finds these names.
 */
@Keep
data class Content(
    val id: String,
    val type: String,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("main_text") val mainText: String,
    @SerializedName("sub_text") val subText: String,
    val thumbnail: String
) {
}
