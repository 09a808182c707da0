/*
 * Stores a chosen edition id through the repository, and must be called from a coroutine because
 * it suspends.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateEditionUseCase : KoinComponent {

    private val repository: EditionRepository by inject()

    suspend fun updateEdition(editionId: String) {
        repository.saveEdition(editionId)
    }
}
