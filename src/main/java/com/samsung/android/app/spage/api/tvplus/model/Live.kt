/*
 * Bundles live-TV data from JSON: the "genrelist" genres, Channel objects, and favorite, hidden
 * and recent string lists.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.models.tvplus.Channel

@Keep
data class Live(
    @SerializedName("genrelist") val genreList: List<Genre>,
    val channel: List<Channel>,
    val favorite: List<String>,
    val hidden: List<String>,
    val recent: List<String>) {
}
