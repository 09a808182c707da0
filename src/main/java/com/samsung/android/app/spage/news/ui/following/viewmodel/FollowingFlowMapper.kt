/*
 * Presents a flow of FollowRecommend lists as a flow of FollowRecommendUiModel lists by routing
 * each upstream emission through FollowingFlowCollector.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FollowingFlowMapper(
    private val upstream: Flow<List<FollowRecommend>>,
) : Flow<List<FollowRecommendUiModel>> {
    override suspend fun collect(collector: FlowCollector<List<FollowRecommendUiModel>>) {
        // Each collect call collects upstream anew with its own adapter.
        upstream.collect(FollowingFlowCollector(collector))
    }
}
