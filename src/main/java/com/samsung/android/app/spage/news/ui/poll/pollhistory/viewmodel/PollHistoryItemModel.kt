package com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel

/**
 * A single displayed item in the poll history.
 *
 * @property id           Poll identifier. Used as the deduplication key, so only the
 *                        first occurrence of a poll is kept.
 * @property question     Question text.
 * @property options      All option rows with their computed percentages.
 * @property period       Date range string.
 *                        Computed from [PollResponse.startDateTime] and [PollResponse.endDateTime].
 */
data class PollHistoryItemModel(
    val id: String,
    val question: String,
    val options: List<PollHistoryItemOption>,
    val period: String
)
