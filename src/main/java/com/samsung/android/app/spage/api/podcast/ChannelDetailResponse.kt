/*
 * Result of a channel lookup; channel is nullable, so check it before use.
 */
package com.samsung.android.app.spage.api.podcast

import androidx.annotation.Keep

@Keep
data class ChannelDetailResponse(
    val id: Int,
    val resultCode: Int,
    val channel: Channel?
)
