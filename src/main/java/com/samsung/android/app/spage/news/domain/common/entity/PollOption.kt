/*
 * One poll answer's text and vote count; voteCount defaults to -1.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
data class PollOption(
    val text: String,
    val voteCount: Int = -1
)
