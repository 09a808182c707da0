/*
 * Adapts a downstream collector of UI models so it can receive lists of FollowRecommend.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import kotlinx.coroutines.flow.FlowCollector

class FollowingFlowCollector(
    private val collector: FlowCollector<List<FollowRecommendUiModel>>,
) : FlowCollector<List<FollowRecommend>> {
    override suspend fun emit(value: List<FollowRecommend>) {
        // Wraps each item in order. An empty list still emits an empty list, and this suspends
        // until the downstream emit returns.
        collector.emit(value.map { FollowRecommendUiModel(it) })
    }
}
