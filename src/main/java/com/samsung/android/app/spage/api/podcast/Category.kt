/*
 * A titled podcast category holding its channels; the JSON key categoryId fills id.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Category(
    @SerializedName("categoryId")
    val id: String,
    val title: String,
    val channels:List<Channel>
)
