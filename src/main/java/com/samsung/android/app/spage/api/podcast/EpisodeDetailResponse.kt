/*
 * Holds an id and result code with an episode that may be null; @Keep stops shrinkers from
 * removing or renaming it.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class EpisodeDetailResponse(
    val id: Int,
    val resultCode: Int,
    val episode: Episode?,
)
