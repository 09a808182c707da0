/*
 * Pairs a push type with its token; Gson reads and writes them under the keys pushType and
 * pushToken.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushToken(
    @SerializedName("pushType")
    var type: String,

    @SerializedName("pushToken")
    var token: String
)
