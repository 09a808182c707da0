/*
 * Holds a poll history reply that Gson reads: a list of past polls and a duration in days.
 */
package com.samsung.android.app.spage.news.domain.poll.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollHistoriesResponse(
    @SerializedName("polls")
    val polls: List<PollResponse>,
    @SerializedName("durationInDays")
    val durationInDays: Int,
)
