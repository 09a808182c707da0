/*
 * Describes one channel as Gson parses it: its identity, genre, logo and rating, along with its
 * current program and what follows.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.models.tvplus.ContentRow
import com.samsung.android.app.spage.models.tvplus.Genre
import com.samsung.android.app.spage.models.tvplus.Program

/**
 * Only the last three fields are nullable, so callers must check them before use.
 */
@Keep
data class ChannelDetail(
    val id: String,
    val name: String,
    val number: String,
    val genre: Genre,
    val logo: String,
    val desc: String,
    val rating: String,
    @SerializedName("onnow")
    val onNow: Program?,
    @SerializedName("upnext")
    val upNext: List<Program>?,
    @SerializedName("content_row")
    val contentRow: List<ContentRow>?
)
