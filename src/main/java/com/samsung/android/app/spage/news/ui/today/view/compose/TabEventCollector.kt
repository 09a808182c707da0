/*
 * Collects ViewModelEvent values and turns each one into an action on the today list. A reselected
 * tab scrolls to the top, and pull-to-refresh reloads the paging items with the list state. The
 * remaining events reload with an extra true flag and the callback. SessionExpired also raises
 * deeplinkFlag, which DeeplinkScrollSuspendLambda later checks and clears.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.common.getLogger
import com.samsung.android.app.spage.news.ui.template.extension.refresh
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.news.ui.today.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.FlowCollector

// Reacts to tab events by scrolling or refreshing the paged list.
class TabEventCollector(
    private val listState: LazyListState,
    private val pagingItems: LazyPagingItems<SectionItem>,
    private val deeplinkFlag: MutableState<Boolean>,
    private val viewModel: TodayViewModel,
    private val readyState: State<Boolean>,
    private val callback: () -> Unit,
) : FlowCollector<ViewModelEvent> {
    override suspend fun emit(
        event: ViewModelEvent,
    ) {
        val logger = getLogger()
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("tabEvent:" + event, 0))
        when (event) {
            ViewModelEvent.TabReselected -> {
                // The trailing true is the only difference from the other scrollToTopSuspend calls
                // here, which leave that argument out.
                scrollToTopSuspend(listState, pagingItems, viewModel, readyState, true)
            }

            ViewModelEvent.PullToRefresh -> {
                pagingItems.refresh(listState)
            }

            ViewModelEvent.SessionExpired -> {
                // With this flag up, DeeplinkScrollSuspendLambda scrolls to the top and resets the
                // flag. It does so only when no deeplink target is pending and secondItemState is
                // true.
                deeplinkFlag.value = true
                pagingItems.refresh(listState, true) { invokeCallback(callback) }
            }

            // A hidden publisher changes the content as a following change does; the reload asks
            // the server without the publisher's articles.
            ViewModelEvent.UserConfiguredContentChanged, ViewModelEvent.PublisherHidden -> {
                // Uses the same refresh arguments as SessionExpired, but leaves deeplinkFlag
                // unchanged.
                pagingItems.refresh(listState, true) { invokeCallbackAlt(callback) }
            }
        }
    }

    companion object {
        /**
         * Both helpers only invoke callback and return Unit.
         */
        private fun invokeCallback(callback: () -> Unit): Unit = callback()

        private fun invokeCallbackAlt(callback: () -> Unit): Unit = callback()
    }
}
