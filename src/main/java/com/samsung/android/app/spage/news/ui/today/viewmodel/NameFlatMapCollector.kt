/*
 * Maps a name to the view model's poll observation flow, wraps it in ThemeColorFlow and emits
 * everything that flow produces into the given collector.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class NameFlatMapCollector(private val viewModel: TodayViewModel) {
    suspend fun collectByName(
        collector: FlowCollector<Any?>,
        name: String
    ) {
        val pollFlow = viewModel.pollUseCase.observePoll(name)
        val colorFlow = ThemeColorFlow(pollFlow)
        collector.emitAll(colorFlow)
    }
}
