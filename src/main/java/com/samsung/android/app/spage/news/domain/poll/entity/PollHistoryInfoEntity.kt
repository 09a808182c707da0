/*
 * Holds one past poll ready for display, with its period, question, options and the user's choice.
 */
package com.samsung.android.app.spage.news.domain.poll.entity

import com.samsung.android.app.spage.news.domain.common.entity.PollOption

/**
 * The timestamp defaults to the moment the entity is built, and showVoteCount is an Int here, not
 * PollResponse's Boolean.
 */
data class PollHistoryInfoEntity(
    val pollId: String,
    val pollPeriodStart: String,
    val pollPeriodEnd: String,
    val pollQuestion: String,
    val userChoice: Int,
    val options: List<PollOption>,
    val timestamp: Long = System.currentTimeMillis(),
    val topicId: String,
    val topicTitle: String,
    val showVoteCount: Int,
)
