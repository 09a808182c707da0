package com.samsung.android.app.spage.models.podcast

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.samsung.android.app.spage.models.podcast.category.Category
import com.samsung.android.app.spage.models.podcast.episode.Episode

/**
 * Kept through code shrinking. Only createdAt and updatedAt carry SerializedName, with keys create_at and
 * update_at. Null subscribed or liked differs from false. The list fields default to null, not
 * empty.
 */
@Keep
data class Podcast(
    val uuid: String,
    val title: String,
    val descriptionLong: String?,
    val link: String,
    val ownerName: String,
    val ownerEmail: String,
    val language: String?,
    val explicit: Boolean,
    val image: String?,

    @field:SerializedName("create_at")
    val createdAt: String,
    @field:SerializedName("update_at")
    val updatedAt: String,
    val popularity: Int,
    val subscribed: Boolean?,
    val subscribedUpdateDate: String?,
    val liked: Boolean?,
    val likedUpdateDate: String?,
    val likesCount: Int? = null,
    val categories: List<Category>? = null,
    val episodes: List<Episode>? = null,
    val latestEpisode: Episode? = null,
)
