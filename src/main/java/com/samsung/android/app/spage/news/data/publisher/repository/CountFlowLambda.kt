package com.samsung.android.app.spage.news.data.publisher.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Forwards everything the DAO flow for [key] emits to [collector]. */
internal class CountFlowLambda(private val repository: NewsPublisherRepositoryImpl) {
    suspend fun invoke(collector: FlowCollector<List<String>>, key: String) {
        // Each list is forwarded exactly as the DAO flow emits it for key, with nothing filtered
        // or transformed.
        collector.emitAll(NewsPublisherRepositoryImpl.getDaoOf(repository).observePublisherNames(key))
    }
}
