package com.samsung.android.app.spage.models.podcast.category

import androidx.annotation.Keep

import com.samsung.android.app.spage.models.podcast.episode.EpisodeResponse
import com.samsung.android.app.spage.models.podcast.episode.FeaturedResponse

/**
 * Cold start payload combining released and unfinished episodes,
 * popular podcasts and featured episodes; each part may be absent
 */
@Keep
data class ColdStartResponse(
        val releasedEpisodes: EpisodeResponse?,
        val unfinishedEpisodes: EpisodeResponse?,
        val popularPodcasts: PopularResponse?,
        val featuredEpisodes: FeaturedResponse?
)
