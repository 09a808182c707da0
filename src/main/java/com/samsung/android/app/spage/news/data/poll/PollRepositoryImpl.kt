/*
 * Brings together a remote poll source, a DAO and a preference source, each resolved lazily
 * through Koin. loadPolls keeps the fetched poll histories in an in-memory state flow, which
 * observePolls hands to callers. That flow holds null before the first load and again whenever the
 * remote fetch returns null. savePoll writes one history entity to the DAO and then purges entries
 * outside the retention window. The collapse flag is written and read back through the preference
 * source.
 */
package com.samsung.android.app.spage.news.data.poll

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.db.PollDao
import com.samsung.android.app.spage.news.data.poll.datasource.PollPreferencesDataSource
import com.samsung.android.app.spage.news.data.poll.datasource.PollRemoteDataSource
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class PollRepositoryImpl :
    PollRepository,
    KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "PollRepository"
        }
    }

    private val remoteDataSource: PollRemoteDataSource by inject()
    private val pollDao: PollDao by inject()

    /**
     * 180 days is 15,552,000,000 ms; the cutoff is computed again on every save.
     */
    private val historyRetentionMillis = TimeUnit.DAYS.toMillis(180)

    /**
     * Null means not yet loaded, or the last fetch returned no histories.
     */
    private val pollHistoriesState = MutableStateFlow<List<PollResponse>?>(null)

    override suspend fun deletePoll(pollId: String) = pollDao.deleteById(pollId)

    override fun observePoll(pollId: String) = pollDao.getPollsByEdition(pollId)

    override suspend fun submitVote(pollId: String) = remoteDataSource.fetchPollResponse(pollId)

    override suspend fun loadPolls() {
        remoteDataSource.fetchPollHistories().let { pollHistories ->
            pollHistoriesState.value = pollHistories?.polls
        }
    }

    /**
     * Collectors receive each new list that loadPolls assigns.
     */
    override fun observePolls() = pollHistoriesState

    override suspend fun vote(
        pollId: String,
        voteAlternativeId: Int,
    ) = remoteDataSource.votePoll(pollId, voteAlternativeId)

    /**
     * Like the other injected fields, this is resolved on first use, not at construction.
     */
    private val preferenceDataSource: PollPreferencesDataSource by inject()

    override suspend fun savePollState(collapsed: Boolean) = preferenceDataSource.setCollapsed(collapsed)

    /**
     * With a save at time T, the purge cutoff is T − 15,552,000,000 ms.
     */
    override suspend fun savePoll(data: PollData) {
        pollDao.insertAll(
            PollHistoryInfoEntity(
                pollId = data.pollId,
                pollPeriodStart = data.startDateTime,
                pollPeriodEnd = data.endDateTime,
                pollQuestion = data.pollQuestion,
                userChoice = data.userChoice,
                options = data.pollOptions,
                topicId = data.topicId,
                topicTitle = data.topicTitle,
                showVoteCount = if (data.showVoteCount) 1 else 0,
            ),
        )
        // Drop stored polls older than the retention window
        pollDao.deleteOlderThan(System.currentTimeMillis() - historyRetentionMillis)
    }

    /**
     * Reads from the same preference source that savePollState writes to.
     */
    override fun observePollResults() = preferenceDataSource.collapsedFlow()

    override fun observeVotes() = pollDao.getAll()
}
