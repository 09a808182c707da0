/*
 * Turns the stream of locally stored history for one poll id into a stream of PollData. Each
 * collection wraps repository.observePoll in a fresh collector that handles every upstream value
 * in order. For a non-null entity it asks the repository for a server response and prefers it,
 * falling back to the stored entity. A null entity is passed on as null.
 */
package com.samsung.android.app.spage.news.domain.poll.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadPollUseCase : KoinComponent {

    private val repository: PollRepository by inject()

    /**
     * Nothing runs until the result is collected, and each collection observes the repository
     * again.
     */
    fun getPollHistory(pollId: String): Flow<PollData?> {
        return PollHistoryFlow(repository.observePoll(pollId), this, pollId)
    }

    private class PollHistoryFlow(
        private val flow: Flow<PollHistoryInfoEntity?>,
        private val useCase: LoadPollUseCase,
        private val pollId: String,
    ) : Flow<PollData?> {
        override suspend fun collect(collector: FlowCollector<PollData?>) {
            flow.collect(PollHistoryCollector(collector, useCase, pollId))
        }

        private class PollHistoryCollector(
            private val downstream: FlowCollector<PollData?>,
            private val useCase: LoadPollUseCase,
            private val pollId: String,
        ) : FlowCollector<PollHistoryInfoEntity?> {
            override suspend fun emit(value: PollHistoryInfoEntity?) {
                useCase.logger.d("getPollHistory data by pollId =$value")

                // A missing entry for a non-empty id also saves a false poll state, the same call
                // SetPollVisibilityUseCase makes. An empty id skips this and only emits null.
                if (pollId.isNotEmpty() && value == null) {
                    useCase.repository.savePollState(false)
                }

                var result: PollData? = null
                if (value != null) {
                    // This suspends inside emit, so the next stored value is not handled until the
                    // server call returns.
                    val response = useCase.repository.submitVote(pollId)
                    if (response != null) {
                        result = useCase.run {
                            response.toPollDataFromResponse(value.topicId, value.topicTitle, value.userChoice)
                        }
                        useCase.logger.d("getPollHistory after server fetch $response")
                    }
                    // Without a server response the locally stored poll is used
                    if (result == null) {
                        result = useCase.run { value.toPollData() }
                    }
                }

                downstream.emit(result)
            }
        }
    }

    /**
     * Maps the stored entity field by field. showVoteCount becomes true only when it equals 1, so
     * a value of 0 or 2 gives false.
     */
    private fun PollHistoryInfoEntity.toPollData(): PollData {
        return PollData(
            topicId,
            topicTitle,
            pollId,
            pollQuestion,
            options.map { PollOption(it.text, it.voteCount) },
            userChoice,
            pollPeriodStart,
            pollPeriodEnd,
            showVoteCount == 1,
        )
    }

    /**
     * Takes the topic id, title and choice from the stored entity, and the question, options and
     * dates from the response. A null userChoice becomes -1.
     */
    private fun PollResponse.toPollDataFromResponse(topicId: String, topicTitle: String, userChoice: Int?): PollData {
        return PollData(
            topicId,
            topicTitle,
            pollId,
            question,
            optionResults.map { PollOption(it.description, it.voteCount) },
            userChoice ?: -1,
            startDateTime = startDateTime.ifEmpty { "" },
            endDateTime = endDateTime.ifEmpty { "" },
            showVoteCount = showVoteCount,
        )
    }

    private val logger: DebugLog by lazy { DebugLog().apply { setTag("LoadPollUseCase") } }
}
