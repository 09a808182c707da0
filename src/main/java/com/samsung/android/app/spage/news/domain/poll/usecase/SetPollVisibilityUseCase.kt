/*
 * Saves the given visibility flag through the injected PollRepository's savePollState, the same
 * call LoadPollUseCase makes with false when a poll is missing.
 */
package com.samsung.android.app.spage.news.domain.poll.usecase

import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetPollVisibilityUseCase : KoinComponent {

    private val repository: PollRepository by inject()

    suspend fun setPollVisibility(visible: Boolean) {
        repository.savePollState(visible)
    }
}
