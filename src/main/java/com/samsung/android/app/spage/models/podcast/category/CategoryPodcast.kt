/*
 * Groups podcasts under one category, linked to Category only by the categoryUuid string.
 */
package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

import com.samsung.android.app.spage.models.podcast.Podcast

@Keep
data class CategoryPodcast(
        val categoryUuid: String,
        val podcasts: List<Podcast>
)
