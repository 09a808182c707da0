/*
 * Pairs an episode list with a separate totalItems integer count.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep

@Keep
data class PrevNextEpisodeResponse(
    val episodes: List<Episode>,
    val totalItems: Int
)
