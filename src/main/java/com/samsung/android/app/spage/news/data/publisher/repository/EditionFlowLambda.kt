package com.samsung.android.app.spage.news.data.publisher.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Forwards everything the DAO flow for [key] emits to [collector]. */
internal class EditionFlowLambda(private val repository: NewsPublisherRepositoryImpl) {
    suspend fun invoke(collector: FlowCollector<List<String>>, key: String) {
        // Emission stays on the collector's own coroutine, which the flow context rules require of
        // emitAll.
        collector.emitAll(NewsPublisherRepositoryImpl.getDaoOf(repository).observeEditionPublishers(key))
    }
}
