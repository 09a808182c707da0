/*
 * Per-user flags and progress for the episode with episodeUuid, including downloaded, which
 * Episode lacks.
 */
package com.samsung.android.app.spage.models.podcast.episode

import androidx.annotation.Keep

@Keep
data class EpisodeState(
    var episodeUuid: String,
    val saved: Boolean?,
    val finished: Boolean?,
    val progressPosition: Int?,
    val downloaded: Boolean?,
    val liked: Boolean?
)
