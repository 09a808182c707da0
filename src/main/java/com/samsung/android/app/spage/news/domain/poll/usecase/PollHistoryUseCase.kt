/*
 * Passes the repository's Boolean poll-result Flow to callers unchanged.
 */
package com.samsung.android.app.spage.news.domain.poll.usecase

import com.samsung.android.app.spage.news.domain.poll.repository.PollRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PollHistoryUseCase : KoinComponent {
    /**
     * Resolved lazily from Koin on first access, so Koin must be started by then.
     */
    val repository: PollRepository by inject()

    fun observeHistory(): Flow<Boolean> {
        return repository.observePollResults()
    }
}
