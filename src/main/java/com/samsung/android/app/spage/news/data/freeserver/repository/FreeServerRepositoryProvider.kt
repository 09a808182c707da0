/*
 * Picks the FreeServerRepository to use. With developer logging on, the real one is wrapped in
 * FakeTimeRepository; otherwise the real one is returned alone.
 */
package com.samsung.android.app.spage.news.data.freeserver.repository

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FreeServerRepositoryProvider : KoinComponent {
    private val developerRepository by inject<DeveloperRepository>()

    fun createRepository(): FreeServerRepository {
        // This is checked per call, so a returned instance keeps its choice even if logging
        // changes later.
        return if (developerRepository.isLoggingEnabled()) {
            FakeTimeRepository(FreeServerRepositoryImpl())
        } else {
            FreeServerRepositoryImpl()
        }
    }
}
