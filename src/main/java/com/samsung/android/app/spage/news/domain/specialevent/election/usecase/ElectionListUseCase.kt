package com.samsung.android.app.spage.news.domain.specialevent.election.usecase

import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ElectionListUseCase : KoinComponent {
    val repository: ElectionRepository by inject()

    /**
     * Returns the repository flow unchanged. The star type leaves element type checks to whoever
     * collects it.
     */
    fun getElectionList(): Flow<*> {
        return repository.observeSelection()
    }
}
