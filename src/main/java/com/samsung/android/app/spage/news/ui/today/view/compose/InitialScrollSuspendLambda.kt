package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

/**
 * Holds the captures needed for a suspend body that refreshes the paging
 * source and then triggers the top-scroll.
 *
 * Bundles [pagingItems], [listState], [viewModel], and [readyState] so the
 * lambda body collapses to a single method invocation.
 */
class InitialScrollSuspendLambda(
    private val pagingItems: LazyPagingItems<Any>,
    private val listState: LazyListState,
    private val viewModel: TodayViewModel,
    private val readyState: State<Boolean>,
) {
    suspend operator fun invoke() {
        // refresh() only requests a reload and does not wait for it, so the scroll below may still
        // see the current items.
        pagingItems.refresh()
        scrollToTopSuspend(listState, pagingItems, viewModel, readyState)
    }
}
