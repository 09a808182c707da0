/*
 * Holds one game entry from a server JSON reply, with Gson binding each field to the key named in
 * its annotation, including video links for portrait and landscape.
 */
package com.samsung.android.app.spage.ui.game.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so Kotlin emits a no-argument constructor that Gson can
 * use, and keys missing from the JSON stay empty rather than null.
 */
@Keep
data class VoGameFromServer(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("link") val link: String = "",
    @SerializedName("company") val company: String = "",
    @SerializedName("icon_url") val iconUrl: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("video_thumbnail_url") val videoThumbnailUrl: String = "",
    @SerializedName("video_landscape_url") val videoLandscapeUrl: String = "",
    @SerializedName("video_landscape_thumbnail_url") val videoLandscapeThumbnailUrl: String = "",
    @SerializedName("loop_back") val loopBack: String = "",
    @SerializedName("algorithm_id") val algorithmId: String = "",
    @SerializedName("ab_plan_id") val abPlanId: String = "",
    @SerializedName("recommendation_id") val recommendationId: String = "",
    @SerializedName("orientation") val orientation: String = "",
    @SerializedName("genre") val genre: String = ""
)
