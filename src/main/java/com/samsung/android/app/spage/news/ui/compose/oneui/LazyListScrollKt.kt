/*
 * Moves a LazyListState to an item, either by an instant jump or by animation. For an animated
 * move to a far target, the list first jumps to the target with a fixed pixel offset, so
 * animateScrollToItem only covers that remainder.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(
    lazyListState: LazyListState,
    smooth: Boolean = false,
    smoothMaxDistance: Int = 2,
    scrollOffset: Int = 1000,
) {
    scrollToItem(lazyListState, 0, smooth, smoothMaxDistance, scrollOffset)
}

suspend fun scrollToItem(
    lazyListState: LazyListState,
    index: Int = 0,
    smooth: Boolean = false,
    smoothMaxDistance: Int = 2,
    scrollOffset: Int = 1000,
) {
    if (smooth) {
        smoothScrollToItem(lazyListState, index, smoothMaxDistance, scrollOffset)
    } else {
        lazyListState.scrollToItem(index)
    }
}

/**
 * Smoothly scroll to item
 *
 * @param targetIndex target item index
 * @param threshold index distance that decides whether to jump before animating
 * @param scrollOffset height offset when making a fake jump
 */
private suspend fun smoothScrollToItem(
    lazyListState: LazyListState,
    targetIndex: Int = 0,
    threshold: Int = 2,
    scrollOffset: Int = 1000,
) {
    val firstVisibleItemIndex = lazyListState.firstVisibleItemIndex

    if (targetIndex != firstVisibleItemIndex) {
        val isForward = targetIndex > firstVisibleItemIndex
        val distance = targetIndex - firstVisibleItemIndex

        // Going from first visible item 10 to target 0 with threshold 2 gives distance -10, so the
        // list jumps to item 0 with a 1000 px offset and then animates back; a distance of 1 skips
        // the jump.
        if (isForward && distance >= threshold) {
            lazyListState.scrollToItem(index = targetIndex, scrollOffset = -scrollOffset)
        } else if (!isForward && -distance >= threshold) {
            lazyListState.scrollToItem(index = targetIndex, scrollOffset = scrollOffset)
        }
    }

    // Also reached when the target is already the first visible item; then only that item's
    // current offset is animated away.
    lazyListState.animateScrollToItem(targetIndex)
}
