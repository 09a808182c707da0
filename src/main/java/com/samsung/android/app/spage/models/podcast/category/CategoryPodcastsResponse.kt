package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

/** Payload holding podcasts grouped by category */
@Keep
data class CategoryPodcastsResponse(
        val categories: List<CategoryPodcast>
)
