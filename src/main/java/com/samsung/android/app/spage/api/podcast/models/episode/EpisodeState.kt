/*
 * Per-episode user state keyed by episodeUuid; every flag is nullable, so one state may carry only
 * some of them.
 */
package com.samsung.android.app.spage.api.podcast.models.episode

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
