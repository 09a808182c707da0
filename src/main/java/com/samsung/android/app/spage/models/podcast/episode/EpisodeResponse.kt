/*
 * Pairs one page of parsed episodes with the Pagination details returned alongside them.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep
import com.samsung.android.app.spage.models.podcast.Pagination

@Keep
data class EpisodeResponse(
    val episodes: List<Episode>,
    val pagination: Pagination
)
