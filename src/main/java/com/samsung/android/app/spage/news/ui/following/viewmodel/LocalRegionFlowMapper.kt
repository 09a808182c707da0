/*
 * Maps each local region list from the upstream flow into UI models, and does so only while
 * something downstream collects.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalRegionFlowMapper(
    private val upstream: Flow<List<LocalRegionEntity>>,
) : Flow<List<LocalRegionUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<LocalRegionUiModel>>) {
        upstream.collect(object : FlowCollector<List<LocalRegionEntity>> {
            override suspend fun emit(value: List<LocalRegionEntity>) {
                // Each entity is paired with its position in the current emission, so [x, y, z]
                // gives indices 0, 1 and 2; an empty list stays empty.
                collector.emit(value.mapIndexed { index, it -> LocalRegionUiModel(it, index) })
            }
        })
    }
}
