/*
 * Forwards the repository's edition-list stream to callers, with the repository resolved lazily
 * through Koin on first use.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditionUpdatesUseCase : KoinComponent {
    private val repository: EditionRepository by inject()

    fun getUpdatesFlow() = repository.observeEditionList()
}
