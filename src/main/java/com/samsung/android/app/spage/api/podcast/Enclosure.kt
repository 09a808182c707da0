/*
 * Media attachment of an episode, with length, type and url all kept as raw strings.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class Enclosure(
    val length: String,
    val type: String,
    val url: String
)
