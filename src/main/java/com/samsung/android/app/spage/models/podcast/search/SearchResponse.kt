/*
 * Combines episode and podcast search results in one object with no pagination; either list may be
 * empty.
 */
package com.samsung.android.app.spage.models.podcast.search

import androidx.annotation.Keep
import com.samsung.android.app.spage.models.podcast.Podcast
import com.samsung.android.app.spage.models.podcast.episode.Episode

@Keep
data class SearchResponse(
    val episodes: List<Episode>,
    val podcasts: List<Podcast>
)
