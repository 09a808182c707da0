/*
 * Metadata for one podcast episode plus its media enclosure; duration and pubDate stay raw strings
 * for callers to parse.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class Episode(
    val id: String,
    val seqId: String,
    val title: String,
    val author: String,
    val subTitle: String,
    val summary: String,
    val image: String,
    val duration: String,
    val description: String,
    val pubDate: String,
    val enclosure: Enclosure
)
