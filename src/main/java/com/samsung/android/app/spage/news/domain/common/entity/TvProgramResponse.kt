/*
 * Holds a program's title and its start and end times, kept as raw nullable strings, not parsed
 * times.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TvProgramResponse(
    @SerializedName("title")
    val programTitle: String?,
    @SerializedName("startTime")
    val startTime: String?,
    @SerializedName("endTime")
    val endTime: String?
)
