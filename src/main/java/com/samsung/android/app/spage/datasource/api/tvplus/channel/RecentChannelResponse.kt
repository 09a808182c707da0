package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp

/**
 * A data class representing a response containing a list of recent TV channels.
 *
 * This class extends the [Rsp] base class and provides additional information specifically for recent channel requests.
 */
@Keep
data class RecentChannelResponse(
    @SerializedName("channel") val channelList: List<RecentChannelItem>,
) : Rsp()
