/*
 * Removes one poll by passing its id straight to the Koin-injected PollRepository, with no checks
 * or mapping here.
 */
package com.samsung.android.app.spage.news.domain.poll.usecase

import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeletePollUseCase : KoinComponent {
    private val repository: PollRepository by inject()

    suspend fun deletePoll(pollId: String) {
        repository.deletePoll(pollId)
    }
}
