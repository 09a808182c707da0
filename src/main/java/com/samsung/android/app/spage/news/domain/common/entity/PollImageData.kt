/*
 * Image set for a poll with one URL per display mode; Gson maps them from phoneModeUrl, topModeUrl
 * and tabletModeUrl.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollImageData(
    val title: String,
    @SerializedName("phoneModeUrl") val phoneUrl: String,
    @SerializedName("topModeUrl") val topUrl: String,
    @SerializedName("tabletModeUrl") val tableUrl:String,
    val alternativeText: String
)
