/*
 * Pairs a podcast list with optional Pagination counters, which may be null.
 */
package com.samsung.android.app.spage.models.podcast

import androidx.annotation.Keep

@Keep
data class PodcastResponse(
    val pagination: Pagination?,
    val podcasts: List<Podcast>
)
