package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import kotlinx.coroutines.flow.FlowCollector

import com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel.ElectionViewModel

/**
 * ScrollResetCollector class.
 *
 * Collects scroll reset signal and passes it to viewModel.updateAtTop.
 */
class ScrollResetCollector(
    private val viewModel: ElectionViewModel
) : FlowCollector<Boolean> {
    /**
     * Collects scroll reset signal.
     *
     * @param value Scroll reset signal.
     */
    override suspend fun emit(value: Boolean) {
        // The value is true when the list cannot scroll forward. It is passed as a lambda
        // returning the captured value.
        viewModel.updateAtTop { value }
    }
}
