/*
 * Passes the repository's observed edition value straight to callers, unchanged.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditionFlowUseCase : KoinComponent {
    /**
     * Public and resolved from the Koin container on first access, not when the use case is built.
     */
    val repository: EditionRepository by inject()

    fun getEditionFlow() = repository.observeEdition()
}
