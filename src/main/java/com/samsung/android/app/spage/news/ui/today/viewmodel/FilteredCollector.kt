/*
 * Passes each FollowingWhatWhere to the downstream collector unless its where equals the view
 * model's currentWhere, which is read again on each emission.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector(
    private val downstream: FlowCollector<FollowingWhatWhere>,
    private val viewModel: TodayViewModel
) : FlowCollector<FollowingWhatWhere> {
    override suspend fun emit(value: FollowingWhatWhere) {
        // 자신의 where 값과 다른 경우에만 처리
        if (value.where != viewModel.currentWhere) {
            downstream.emit(value)
        }
    }
}
