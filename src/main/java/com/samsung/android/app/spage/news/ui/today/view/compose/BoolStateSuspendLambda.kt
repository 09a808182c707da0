package com.samsung.android.app.spage.news.ui.today.view.compose

import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

/**
 * Bundles [viewModel] so each suspend-lambda invocation forwards
 * the incoming [flag] to `updateObservedFlag`.
 */
class BoolStateSuspendLambda(
    private val viewModel: TodayViewModel,
) {
    suspend fun invokeWithFlag(
        flag: Boolean,
    ) {
        // Forwards the flag unchanged, wrapped in the lambda form that updateObservedFlag takes.
        viewModel.updateObservedFlag { passThrough(flag) }
    }

    companion object {
        private fun passThrough(value: Boolean): Boolean = value
    }
}
