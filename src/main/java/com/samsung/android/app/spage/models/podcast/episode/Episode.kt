/*
 * Holds one podcast episode parsed from JSON by Gson. It combines the episode's own feed and
 * enclosure data, its parent podcast's title, image and owner details, and per-user saved,
 * finished, progress and liked values, each with its own update date.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Episode(
    val uuid: String,
    @SerializedName("podcast_uuid") val podcastUuid: String,
    val categoryCname: String?,
    val categoryUuid: String?,
    val categoryTitle: String?,
    val title: String,
    val description: String?,
    val guid: String,
    val published: String?,
    val image: String?,
    var duration: Int,
    val enclosureFilesize: Int,
    val enclosureType: String,
    val enclosureUrl: String,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    val podcastTitle: String?,
    val podcastImage: String?,
    val podcastAuthorName: String?,
    val podcastOwnerName: String?,
    val podcastOwnerEmail: String?,
    val saved: Boolean?,
    val savedUpdateDate: String?,
    val finished: Boolean?,
    val finishedUpdateDate: String?,
    var progressPosition: Int?,
    val progressUpdateDate: String?,
    val liked: Boolean?,
    val likedUpdateDate: String?,
    val explicit: Any?
)
