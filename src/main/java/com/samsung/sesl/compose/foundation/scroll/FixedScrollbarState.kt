/*
 * Scroll-to-top animation for a lazy list: it jumps to an estimated offset from the top, then
 * animates back to zero by that same distance.
 */
package com.samsung.sesl.compose.foundation.scroll

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

internal class FixedScrollbarState(
    private val scrollState: LazyListState
): ScrollbarDelegate(scrollState) {
    override suspend fun animateScrollBy(animationSpec: (Float) -> AnimationSpec<Float>) {
        // E.g. 5 visible items give a threshold of 10; with none visible it is 0, so the else
        // branch runs and average() never sees an empty sequence.
        val animationThreshold = scrollState.layoutInfo.visibleItemsInfo.size * 2
        val targetScrollOffset =
            if (scrollState.firstVisibleItemIndex < animationThreshold) {
                // For index 3, average size 100 and item offset 20, the target is 3 × 100 + 20 =
                // 320.
                val averageItemSize = scrollState.layoutInfo.visibleItemsInfo.asSequence().map { it.size }.average().toFloat()
                (scrollState.firstVisibleItemIndex * averageItemSize) + scrollState.firstVisibleItemScrollOffset
            } else {
                // Far down the list the distance is capped at two viewport heights, e.g. 1600 for
                // an 800 px viewport.
                scrollState.layoutInfo.viewportSize.height.toFloat() * 2
            }

        // Jumping to that offset from item 0 makes the following negative animation end exactly at
        // the top.
        scrollState.scrollToItem(0, targetScrollOffset.toInt())
        val animationSpec = animationSpec(targetScrollOffset)
        scrollState.animateScrollBy(-targetScrollOffset, animationSpec)
    }
}
