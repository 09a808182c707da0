/*
 * Turns a Boolean flag into the tip-card flow for the view model's section and analytics item,
 * then emits all of that flow into the given collector.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FlagFlatMapCollector(private val viewModel: TodayViewModel) {
    suspend fun collectByFlag(
        collector: FlowCollector<Any?>,
        flag: Boolean
    ) {
        val tipFlow = viewModel.tipCardUseCase.loadTipCards(
            viewModel.sectionId,
            viewModel.curationInfo.analyticsItem,
            flag
        )
        collector.emitAll(tipFlow)
    }
}
