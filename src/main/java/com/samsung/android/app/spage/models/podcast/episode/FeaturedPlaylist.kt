/*
 * Holds the episodes of a featured playlist as an ordered list.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep

@Keep
data class FeaturedPlaylist(
    val episodes: List<Episode>
)
