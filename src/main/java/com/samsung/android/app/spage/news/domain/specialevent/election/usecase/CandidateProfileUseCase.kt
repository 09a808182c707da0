package com.samsung.android.app.spage.news.domain.specialevent.election.usecase

import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CandidateProfileUseCase : KoinComponent {
    private val repository: ElectionRepository by inject()

    /**
     * profileId and a possibly null date go straight to observeResults. Null is passed on as is,
     * not replaced.
     */
    fun getProfileContents(profileId: String, date: String?): Flow<*> {
        return repository.observeResults(profileId, date)
    }
}
