/*
 * Wraps a list of episodes under the JSON key episodes.
 */
package com.samsung.android.app.spage.api.podcast.models.episode

import androidx.annotation.Keep

@Keep
data class EpisodeResponse(val episodes: List<Episode>)
