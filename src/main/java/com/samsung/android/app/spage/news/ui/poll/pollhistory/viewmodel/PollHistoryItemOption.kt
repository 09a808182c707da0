package com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel

/**
 * A single option row inside a [PollHistoryItemModel].
 *
 * @property percent      Proportion of total votes in the range [0, 1].
 *                        Always computed regardless of [PollResponse.showVoteCount].
 * @property countString  Formatted vote count, empty when [PollResponse.showVoteCount] is `false`.
 *
 */
data class PollHistoryItemOption(
    val isSelected: Boolean,
    val title: String,
    val percent: Float,
    val percentString: String,
    val countString: String
)
