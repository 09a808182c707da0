/*
 * Wraps a list of channel ids; Gson maps it to the singular JSON key "channel".
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChannelBody(
    @SerializedName("channel")
    val channels: List<Channel>
)
