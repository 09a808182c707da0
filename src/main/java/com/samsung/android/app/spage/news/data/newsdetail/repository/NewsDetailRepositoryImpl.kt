/*
 * Declares Koin-resolved dependencies on PublisherVisitDao and PublisherRepository, plus a debug
 * logger tagged with the class name.
 */
package com.samsung.android.app.spage.news.data.newsdetail.repository

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.db.PublisherVisitDao
import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailMarker
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsDetailRepositoryImpl : NewsDetailMarker, KoinComponent {

    companion object

    /**
     * The logger is created and tagged only on first access.
     */
    private val logger by lazy {
        DebugLog().also { it.setTag("NewsDetailRepositoryImpl") }
    }

    /**
     * Each injected dependency is resolved from Koin on first read.
     */
    private val newsDatabase: PublisherVisitDao by inject()
    private val publisherRepository: PublisherRepository by inject()
}
