/*
 * Bundles any number of PodcastState entries into one object under podcastStates.
 */
package com.samsung.android.app.spage.models.podcast

import androidx.annotation.Keep

@Keep
data class PodcastStateRequest(
    val podcastStates: List<PodcastState>
)
