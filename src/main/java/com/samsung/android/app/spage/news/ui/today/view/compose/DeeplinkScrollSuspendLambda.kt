package com.samsung.android.app.spage.news.ui.today.view.compose

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.today.viewmodel.DeeplinkTarget
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel

/**
 * Bundles [viewModel], [pagingItems], [deeplinkFlag], [listState],
 * [secondItemState], and [readyState] for the deeplink-scroll suspend body.
 * On [invoke], reads the current [DeeplinkTarget]; if it is not idle,
 * scrolls to that target. Otherwise, if [deeplinkFlag] and [secondItemState]
 * are set, runs the top-scroll and clears [deeplinkFlag].
 */
class DeeplinkScrollSuspendLambda(
    private val viewModel: TodayViewModel,
    private val pagingItems: LazyPagingItems<Any>,
    private val deeplinkFlag: MutableState<Boolean>,
    private val listState: LazyListState,
    private val secondItemState: State<Boolean>,
    private val readyState: State<Boolean>,
) {
    suspend operator fun invoke() {
        // Target and validity are each read once, so every check below works on the same snapshot
        // even if the flow changes meanwhile.
        val deeplinkTarget = viewModel.deeplink.targetFlow.value
        val isDeeplinkValid = viewModel.deeplink.isValid()
        val logger = getLogger()
        Log.d(
            logger.tag,
            logger.prefix + LogUtils2.indent("deeplinkTarget:$deeplinkTarget valid:$isDeeplinkValid", 0),
        )

        // Only scroll once items are loaded and the deep link is valid.
        if (pagingItems.itemSnapshotList.items.isNotEmpty() && isDeeplinkValid) {
            // A pending target takes priority. The flag-based top scroll runs only when the target
            // is Idle. If neither applies, the flag stays set for a later call.
            if (deeplinkTarget != DeeplinkTarget.ScrollTargetIdle) {
                val loggerScroll = getLogger()
                Log.d(
                    loggerScroll.tag,
                    loggerScroll.prefix + LogUtils2.indent("Try to scroll to $deeplinkTarget item", 0),
                )
                relayScrollToDeepLinkTarget(listState, viewModel, deeplinkTarget) { pagingItems }
            } else if (deeplinkFlag.value && secondItemState.value) {
                val loggerScroll = getLogger()
                Log.d(
                    loggerScroll.tag,
                    loggerScroll.prefix + LogUtils2.indent("Try to scroll to second item", 0),
                )
                scrollToTopSuspend(listState, pagingItems, viewModel, readyState)
                // Cleared only after the scroll returns, so one raised flag gives at most one top
                // scroll. If the scroll throws or is cancelled, the flag stays set.
                deeplinkFlag.value = false
            }
        }
    }
}
