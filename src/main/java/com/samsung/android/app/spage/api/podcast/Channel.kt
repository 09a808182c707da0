/*
 * Metadata for one podcast channel; Gson maps the JSON key channelId to id, and episodes may be
 * null.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Channel(
    @SerializedName("channelId")
    val id: String,
    val title:String,
    val description:String,
    val language:String,
    val author: String,
    val category: String,
    val categoryId: String,
    val image:String,
    val episodes:List<Episode>?
)
