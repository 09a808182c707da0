/*
 * Gson model of a live listing: genre list, channels, and favorite, hidden and recent string
 * lists.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "genrelist" maps to genreList.
 */
@Keep
data class Live(
    @SerializedName("genrelist") val genreList: List<Genre>,
    val channel: List<Channel>,
    val favorite: List<String>,
    val hidden: List<String>,
    val recent: List<String>
)
