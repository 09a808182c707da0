/*
 * Pairs one channel's full detail with a flag saying whether that channel is a favorite.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp

@Keep
data class ChannelResponse(
    val channel: ChannelDetail,
    val favorite: Boolean
) : Rsp()
