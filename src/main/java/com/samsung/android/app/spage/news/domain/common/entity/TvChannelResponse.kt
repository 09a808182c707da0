/*
 * Maps a channel's JSON keys onto nullable properties and nests one program as a
 * TvProgramResponse; any field is null when its key is missing.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TvChannelResponse(
    @SerializedName("id")
    val channelId: String?,
    @SerializedName("name")
    val channelName: String?,
    @SerializedName("logo")
    val channelLogoUrl: String?,
    @SerializedName("link")
    val linkUrl: String?,
    @SerializedName("program")
    val program: TvProgramResponse?
)
