/*
 * Maps an id to the view model's thumbs-up observation flow, runs it through PollDataFlow, which
 * forwards each value unchanged, and emits all values into the collector.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class IdentityFlatMapCollector(private val viewModel: TodayViewModel) {
    suspend fun collectByIdentity(
        collector: FlowCollector<Any?>,
        id: String
    ) {
        val flow = viewModel.thumbsUpRepository.observeThumbsUp(id)
        val filteredFlow = PollDataFlow(flow)
        collector.emitAll(filteredFlow)
    }
}
