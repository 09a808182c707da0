/*
 * Converts each publisher list from the upstream flow into UI models, doing work only while a
 * downstream collector is active.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PublisherFlowMapper(
    private val upstream: Flow<List<NewsPublisherEntity>>,
) : Flow<List<PublisherUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<PublisherUiModel>>) {
        upstream.collect(object : FlowCollector<List<NewsPublisherEntity>> {
            override suspend fun emit(value: List<NewsPublisherEntity>) {
                // Indices are recomputed from 0 on every emission, so [p, q] yields models with 0
                // and 1 even if earlier lists differed.
                collector.emit(value.mapIndexed { index, it -> PublisherUiModel(it, index) })
            }
        })
    }
}
