/*
 * Describes an ordered, named row of Content items read from JSON, whose JSON key is the singular
 * "content".
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentRow(
    val order: Int,
    @SerializedName("deeplink_type") val deepLinkType: String,
    @SerializedName("row_type") val rowType: String,
    val name: String,
    @SerializedName("content") val contents: List<Content>
) {
}
