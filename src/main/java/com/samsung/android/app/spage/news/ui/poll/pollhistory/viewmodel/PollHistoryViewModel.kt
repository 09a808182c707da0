package com.samsung.android.app.spage.news.ui.poll.pollhistory.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * Builds the poll history list from the repository's polls and the user's cached votes.
 */
class PollHistoryViewModel : ViewModel(), KoinComponent {

    private val repository: PollRepository by inject()

    /** Starts loading the polls and returns the repository's flow of polls. */
    private val pollsFlow: Flow<List<PollResponse>?>
        get() {
            // Every read of this getter starts another load; it is read only once, inside the lazy
            // [scope].
            viewModelScope.launch { repository.loadPolls() }
            @Suppress("UNCHECKED_CAST")
            return repository.observePolls() as Flow<List<PollResponse>?>
        }

    /** The user's cached votes per poll. */
    val votesFlow: Flow<List<PollHistoryInfoEntity>>
        get() = @Suppress("UNCHECKED_CAST") (repository.observeVotes() as Flow<List<PollHistoryInfoEntity>>)

    /**
     * The history items, combined from [votesFlow] and [pollsFlow].
     *
     * Holds `null` while [pollsFlow] emits `null`; otherwise the deduplicated items
     * with the user's choice taken from the cached votes.
     */
    val scope by lazy {
        // combine emits only after both flows have emitted once, so the state stays null until
        // votes and polls are both available.
        combine(
            votesFlow,
            pollsFlow
        ) { votes, polls ->
            // Return null while loading; once items arrive, build and deduplicate.
            polls?.let { buildDistinctItems(it, votes) }
        }.stateInWhileSubscribed(viewModelScope, null)
    }

    /**
     * Maps each [PollResponse] to a [PollHistoryItemModel] and removes duplicates
     * by [PollResponse.pollId], keeping the first occurrence.
     *
     * The selected option of each poll is taken from the cached [votes].
     *
     * @param polls  Polls from [pollsFlow].
     * @param votes  Current cached votes from [votesFlow].
     * @return       Deduplicated list of display-ready [PollHistoryItemModel]s.
     */
    private fun buildDistinctItems(
        polls: List<PollResponse>,
        votes: List<PollHistoryInfoEntity>
    ): List<PollHistoryItemModel> {
        val list = ArrayList<PollHistoryItemModel>()
        polls.forEach { poll ->
            val cachedIndex = findVoteCount(votes, poll.pollId)
            list.add(
                toItemModel(
                    poll,
                    cachedIndex
                )
            )
        }

        // Deduplicate by pollId, keeping the first occurrence
        val seen = mutableSetOf<String>()
        // seen.add returns false for an id already added, so later duplicates are dropped and the
        // original order is kept.
        return list.filter { item -> seen.add(item.id) }
    }

    /**
     * Maps one [PollResponse] to a [PollHistoryItemModel].
     *
     * @param poll         The raw server item.
     * @param userChoice   0-based index of the option the current user selected,
     *                     or `-1` if there is none.
     */
    private fun toItemModel(poll: PollResponse, userChoice: Int): PollHistoryItemModel {
        // Sum of all vote counts for percentage denominator.
        val totalVotes = poll.optionResults.sumOf { it.voteCount }

        val options = ArrayList<PollHistoryItemOption>()
        // Example: counts 1, 2 and 0 give a total of 3, so percents 0.333, 0.667 and 0, shown as
        // "33%", "67%" and "0%". The rounded strings need not sum to 100. A zero total gives 0 for
        // every option instead of NaN from 0f / 0.
        poll.optionResults.forEachIndexed { index, option ->
            val percent = if (totalVotes != 0) option.voteCount.toFloat() / totalVotes else 0f
            options.add(
                PollHistoryItemOption(
                    isSelected = (index == userChoice),
                    title = option.description,
                    percent = percent,
                    percentString = formatPercent(percent),
                    // Vote count label is empty when the server hides the vote count.
                    countString = formatVoteCount(option.voteCount, poll.showVoteCount)
                )
            )
        }

        return PollHistoryItemModel(
            id = poll.pollId,
            question = poll.question,
            options = options,
            period = formatPeriod(poll.startDateTime, poll.endDateTime)
        )
    }

    /**
     * Formats a poll's date range as `"start ~ end"`, each date formatted by [DateFormatter].
     *
     * @param startDate Value of [PollResponse.startDateTime].
     * @param endDate   Value of [PollResponse.endDateTime].
     */
    fun formatPeriod(startDate: String, endDate: String): String {
        return "${DateFormatter.formatGmtTime(
            startDate
        )} ~ ${DateFormatter.formatGmtTime(endDate)}"
    }

    /**
     * Formats a vote count in parentheses with grouping separators, e.g. `"(1,234)"`.
     *
     * Returns an empty string when [showVoteCount] is `false`.
     *
     * @param voteCount     Vote count of one option from [PollResponse.optionResults].
     * @param showVoteCount Value of [PollResponse.showVoteCount] from the server.
     */
    fun formatVoteCount(voteCount: Int, showVoteCount: Boolean): String {
        // DecimalFormat built from a pattern uses the default locale's symbols, so the grouping
        // separator follows the device locale.
        return if (showVoteCount) {
            "(" + DecimalFormat("#,###").format(voteCount) + ")"
        } else {
            ""
        }
    }

    /**
     * Formats a raw percentage fraction as a rounded whole-number string with a
     * trailing `%` sign, e.g. `0.338f` → `"34%"`.
     *
     * @param percent Fraction value in the range [0, 1].
     */
    fun formatPercent(percent: Float): String = "${(percent * 100).roundToInt()}%"

    /**
     * Looks up the cached vote record for [pollId] in the local vote list.
     *
     * @return The 0-based option index if found, or `-1` if there is no record
     *         for this poll.
     */
    private fun findVoteCount(polls: List<PollHistoryInfoEntity>, pollId: String): Int {
        // The first record for the poll wins; a missing record gives -1.
        return polls.find { it.pollId == pollId }?.userChoice ?: -1
    }
}
