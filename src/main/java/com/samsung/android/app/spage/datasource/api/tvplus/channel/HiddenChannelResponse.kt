/*
 * Response holding hidden channels in channelList, which Gson fills from the JSON key "channel".
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp

@Keep
data class HiddenChannelResponse(
    @SerializedName("channel") val channelList: List<HiddenChannelItem>
) : Rsp()
