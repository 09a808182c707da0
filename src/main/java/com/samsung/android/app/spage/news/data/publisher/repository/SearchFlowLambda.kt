package com.samsung.android.app.spage.news.data.publisher.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Forwards everything the DAO flow for [key] and [status] emits to [collector]. */
internal class SearchFlowLambda(
    private val repository: NewsPublisherRepositoryImpl,
    private val status: String
) {
    /**
     * status is fixed at construction, so every key observed through one instance is paired with
     * that same status.
     */
    suspend fun invoke(collector: FlowCollector<List<PublisherStatusEntity>>, key: String) {
        collector.emitAll(NewsPublisherRepositoryImpl.getDaoOf(repository).observePublisherStatus(key, status))
    }
}
