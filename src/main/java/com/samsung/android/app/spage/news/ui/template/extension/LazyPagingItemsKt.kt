package com.samsung.android.app.spage.news.ui.template.extension

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.take

/**
 * Extension functions for [LazyPagingItems] providing safe iteration, item access, and refresh.
 */

private val debugLogger: DebugLog by lazy { createLogger() }

private fun createLogger(): DebugLog =
    DebugLog().apply { tag = "LazyPagingItemsExt" }

/**
 * Iterates over all non-null items in the given [LazyPagingItems].
 *
 * @param action Called with the item index and the item for each non-null entry.
 */
internal inline fun <T : Any> LazyPagingItems<T>.forEachItem(
    action: (index: Int, item: T) -> Unit
) {
    for (i in 0 until itemCount) {
        // Indexing with get counts as an access and can trigger loading more pages. Null slots are
        // skipped, so the indices passed to action can have gaps.
        this[i]?.let { action(i, it) }
    }
}

/**
 * Safely peeks an item at the given [index] from the paging source.
 *
 * @param index The position of the item to retrieve.
 * @return The item at [index], or `null` if out of range or not yet loaded.
 */
internal fun <T : Any> LazyPagingItems<T>.peekItem(index: Int): T? {
    // Unlike get, peek does not trigger page loads. An index outside the range returns null before
    // it reaches peek.
    return if (index in 0 until itemCount) peek(index) else null
}

/**
 * Refreshes the paging source and scrolls to the top.
 *
 * Calls [LazyPagingItems.refresh] to invalidate the data source.
 * When [refreshFirst] is `false` (default), checks the current refresh state once and
 * scrolls unless it is [LoadState.Loading].
 * When `true`, skips the first observed refresh state and scrolls for each of the next
 * two states that are not [LoadState.Loading].
 *
 * @param listState The list state to scroll.
 * @param refreshFirst If `true`, skips the first observed refresh state before scrolling.
 * @param onComplete Callback invoked after scrolling completes.
 */
internal suspend fun <T : Any> LazyPagingItems<T>.refresh(
    listState: LazyListState,
    refreshFirst: Boolean = false,
    onComplete: () -> Unit = {},
) {
    refresh()
    debugLogger.i("Refresh invoked")
    when {
        // Only the refresh state current at collection time is read. If it is Loading, nothing
        // scrolls and onComplete is never called.
        !refreshFirst -> snapshotFlow { loadState.refresh }
            .take(1)
            .collect {
                when (it) {
                    is LoadState.Loading -> Unit
                    is LoadState.Error,
                    is LoadState.NotLoading -> {
                        listState.animateScrollToItem(0)
                        onComplete()
                    }
                }
            }
        else -> snapshotFlow { loadState.refresh }
            .take(3)
            .drop(1)
            .collect {
                // The first emitted state is dropped and at most two more are seen. Each of them
                // that is not Loading scrolls and calls onComplete, so onComplete can run twice.
                // snapshotFlow emits only on change, so this waits for further state changes.
                when (it) {
                    is LoadState.Loading -> Unit
                    is LoadState.Error,
                    is LoadState.NotLoading -> {
                        listState.animateScrollToItem(0)
                        onComplete()
                    }
                }
            }
    }
}
