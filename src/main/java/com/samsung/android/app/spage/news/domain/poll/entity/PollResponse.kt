/*
 * Holds one poll as Gson reads it: its id, question and per-option results, start and end times as
 * raw strings, and a flag for showing vote counts.
 */
package com.samsung.android.app.spage.news.domain.poll.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollResponse(
    @SerializedName("pollId")
    val pollId: String,
    @SerializedName("question")
    val question: String,
    @SerializedName("optionResults")
    val optionResults: List<PollOptionResponse>,
    @SerializedName("startDateTime")
    val startDateTime: String,
    @SerializedName("endDateTime")
    val endDateTime: String,
    @SerializedName("showVoteCount")
    val showVoteCount: Boolean,
)
