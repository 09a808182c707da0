package com.samsung.android.app.spage.news.data.publisher.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Forwards everything the DAO flow for [key] emits to [collector]. */
internal class BookmarkFlowLambda(private val repository: NewsPublisherRepositoryImpl) {
    suspend fun invoke(collector: FlowCollector<Int>, key: String) {
        // Int values pass through unchanged, so the collector receives every value the DAO flow
        // emits.
        collector.emitAll(NewsPublisherRepositoryImpl.getDaoOf(repository).observePublisherCount(key))
    }
}
