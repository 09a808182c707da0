/*
 * Response listing favorite channels as MyChannel entries, which Gson reads from the JSON key
 * "channel".
 */
package com.samsung.android.app.spage.datasource.api.tvplus.channel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.datasource.api.tvplus.Rsp

@Keep
data class FavoriteChannelResponse(
    @SerializedName("channel")
    val channels: List<MyChannel>
) : Rsp()
