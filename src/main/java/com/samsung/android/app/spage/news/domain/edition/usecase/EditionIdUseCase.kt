/*
 * Turns the repository's suspending edition load into a blocking call that returns a String.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditionIdUseCase : KoinComponent {
    private val repository: EditionRepository by inject()

    fun fetchEditionId(): String {
        // runBlocking holds the calling thread until loadEditions finishes, and the cast throws
        // ClassCastException if the result is not a String.
        return runBlocking { repository.loadEditions() } as String
    }
}
