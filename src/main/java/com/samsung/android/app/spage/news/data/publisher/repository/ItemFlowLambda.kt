package com.samsung.android.app.spage.news.data.publisher.repository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Forwards everything the DAO flow for [key] emits to [collector]. */
internal class ItemFlowLambda(private val repository: NewsPublisherRepositoryImpl) {
    suspend fun invoke(collector: FlowCollector<List<String>>, key: String) {
        // emitAll suspends until the DAO flow completes, so a flow that never ends keeps this call
        // suspended.
        collector.emitAll(NewsPublisherRepositoryImpl.getDaoOf(repository).observeFollowedPublishers(key))
    }
}
