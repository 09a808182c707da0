/*
 * Converts every category list from the upstream flow into UI models, and runs only while a
 * downstream collector is collecting.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CategoryFlowMapper(
    private val upstream: Flow<List<NewsCategoryEntity>>,
) : Flow<List<CategoryUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<CategoryUiModel>>) {
        upstream.collect(object : FlowCollector<List<NewsCategoryEntity>> {
            override suspend fun emit(value: List<NewsCategoryEntity>) {
                // Indices restart at 0 on each emission, so [a, b] yields models built with 0 and
                // 1, and an empty list passes through as an empty list.
                collector.emit(value.mapIndexed { index, it -> CategoryUiModel(it, index) })
            }
        })
    }
}
