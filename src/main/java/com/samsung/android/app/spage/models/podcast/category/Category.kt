/*
 * Models one podcast category read from JSON; @Keep stops shrinking from renaming fields that Gson
 * maps by name.
 */
package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The creation time comes from the JSON key create_at.
 */
@Keep
data class Category(
        val uuid: String,
        val title: String,
        val image: String,
        @SerializedName("create_at") val createdAt: String,
        @SerializedName("updated_at") val updatedAt: String
)
