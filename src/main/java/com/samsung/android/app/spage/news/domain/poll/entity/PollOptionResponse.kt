/*
 * Holds one poll option's result as Gson reads it: its description text and its vote count.
 */
package com.samsung.android.app.spage.news.domain.poll.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PollOptionResponse(
    @SerializedName("description")
    val description: String,
    @SerializedName("voteCount")
    val voteCount: Int,
)
