/*
 * Wraps a flow so that each collect reads upstream through a FilteredCollector, which drops values
 * whose where matches the view model's currentWhere.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(
    private val upstream: Flow<FollowingWhatWhere>,
    private val viewModel: TodayViewModel
) : Flow<FollowingWhatWhere> {
    override suspend fun collect(collector: FlowCollector<FollowingWhatWhere>) {
        upstream.collect(FilteredCollector(collector, viewModel))
    }
}
