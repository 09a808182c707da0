/*
 * A named row of content entries with its order, row type and deep link type, read by Gson from
 * snake_case JSON keys.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentRow(
    val order: Int,
    @SerializedName(value = "deeplink_type")
    val deepLinkType: String,
    @SerializedName(value = "row_type")
    val rowType: String,
    val name: String,
    @SerializedName(value = "content")
    val contents: List<Content>)
