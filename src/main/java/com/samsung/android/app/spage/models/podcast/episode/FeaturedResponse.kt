/*
 * Wraps a single FeaturedPlaylist, so its episodes are reached through playlist.episodes.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep

@Keep
data class FeaturedResponse(
    val playlist: FeaturedPlaylist
)
