/*
 * Wraps a list of EpisodeState values into one request object.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep

@Keep
data class EpisodeStatesRequest(
    val episodeStates: List<EpisodeState>
)
