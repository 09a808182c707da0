/*
 * Used as the collector of a Boolean flow. Each emit passes updateCollectedFlag a lambda instead
 * of the raw value.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected flag to the view model.
class BoolStateCollector(
    private val viewModel: TodayViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(
        value: Boolean,
    ) {
        viewModel.updateCollectedFlag { passThrough(value) }
    }

    companion object {
        /**
         * Identity function, so the lambda built in emit returns exactly the emitted value.
         */
        private fun passThrough(value: Boolean): Boolean = value
    }
}
