/*
 * Carries episode search results with pagination details that may be null, unlike
 * SearchPodcastResponse, where pagination is required.
 */
package com.samsung.android.app.spage.models.podcast.search

import androidx.annotation.Keep
import com.samsung.android.app.spage.models.podcast.Pagination
import com.samsung.android.app.spage.models.podcast.episode.Episode

@Keep
data class SearchEpisodeResponse(
    val pagination: Pagination?,
    val episodes: List<Episode>
)
