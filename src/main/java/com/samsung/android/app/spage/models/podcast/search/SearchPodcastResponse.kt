/*
 * Carries podcast search results together with pagination details; pagination is non-null here, so
 * every instance must supply one.
 */
package com.samsung.android.app.spage.models.podcast.search

import androidx.annotation.Keep
import com.samsung.android.app.spage.models.podcast.Pagination
import com.samsung.android.app.spage.models.podcast.Podcast

@Keep
data class SearchPodcastResponse(
    val pagination: Pagination,
    val podcasts: List<Podcast>
)
