/*
 * Carries one podcast's subscribed and liked flags; either flag defaults to null when omitted.
 */
package com.samsung.android.app.spage.models.podcast

import androidx.annotation.Keep

@Keep
data class PodcastState(
    val podcastUuid: String,
    val subscribed: Boolean? = null,
    val liked: Boolean? = null
)
