/*
 * Hands out the election repository's selection flow of candidate profile data. Koin resolves the
 * repository the first time it is read, not when this use case is built.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.usecase

import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ElectionListUseCase : KoinComponent {
    /**
     * This property is public, so callers can reach the repository directly.
     */
    val repository: ElectionRepository by inject()

    /**
     * Returns the repository flow unchanged.
     */
    fun getElectionList(): Flow<CandidateProfileData> {
        return repository.observeSelection()
    }
}
