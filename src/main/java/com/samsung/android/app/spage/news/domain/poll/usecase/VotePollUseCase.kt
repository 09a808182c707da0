/*
 * Sends a user's vote for a poll to the repository. When a response comes back, it maps the
 * response to PollData and saves that locally, then returns the raw response. A null response ends
 * the call without saving anything.
 */
package com.samsung.android.app.spage.news.domain.poll.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.poll.entity.PollResponse
import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VotePollUseCase : KoinComponent {

    private val repository: PollRepository by inject()

    suspend fun votePoll(topicId: String, topicTitle: String, pollId: String, choice: Int): PollResponse? {
        val response = repository.vote(pollId, choice)
        logger.d("votePoll response=$response")

        // Returning early on null means no save is attempted and the caller receives null.
        if (response == null) {
            return response
        }
        val pollData = response.toPollData(topicId, topicTitle, choice)
        if (pollData == null) {
            return response
        }
        logger.i("votePoll result=$pollData")

        //모델용으로 다시 변경해서 저장
        repository.savePoll(pollData)
        return response
    }

    /**
     * The recorded choice is the one the caller passed in, not one read from the response, so a
     * choice of 2 is stored as 2.
     */
    private fun PollResponse.toPollData(topicId: String, topicTitle: String, userChoice: Int): PollData {
        return PollData(
            topicId,
            topicTitle,
            pollId,
            question,
            optionResults.map { PollOption(it.description, it.voteCount) },
            userChoice,
            startDateTime = startDateTime.ifEmpty { "" },
            endDateTime = endDateTime.ifEmpty { "" },
            showVoteCount = showVoteCount,
        )
    }

    private val logger: DebugLog by lazy { DebugLog().apply { setTag("VotePollUseCase") } }
}
