/*
 * Holds the playlist, whose episodes sit nested under playlist, then under episodes.
 */
package com.samsung.android.app.spage.api.podcast.models.episode

import androidx.annotation.Keep

@Keep
data class FeaturedResponse(
    val playlist: EpisodeResponse
)
