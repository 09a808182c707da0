/*
 * Suspends while the Koin-injected repository loads the detail for a given id.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.usecase

import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsDetailUpdateUseCase : KoinComponent {
    private val repository: NewsDetailRepository by inject()
    /**
     * Must be called from a coroutine; the id goes through unchanged and nothing is returned.
     */
    suspend fun updateNews(id: Int) {
        repository.loadDetail(id)
    }
}
