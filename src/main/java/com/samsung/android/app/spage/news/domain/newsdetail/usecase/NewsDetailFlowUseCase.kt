/*
 * Passes the repository's detail stream through as a Flow of Int, with the repository taken from
 * Koin.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.usecase

import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsDetailFlowUseCase : KoinComponent {
    /**
     * Resolved lazily, so Koin must have a NewsDetailRepository bound before the first access.
     */
    val repository: NewsDetailRepository by inject()

    /** The article's font level, as the repository stores it. */
    fun getNewsFlow(): Flow<Int> {
        return repository.observeDetails()
    }
}
