/*
 * Wraps a batch of EpisodeState entries under the JSON key episodeStates.
 */
package com.samsung.android.app.spage.api.podcast.models.episode

import androidx.annotation.Keep

@Keep
data class EpisodeStatesRequest(val episodeStates: List<EpisodeState>)
