/*
 * Same scroll-to-top animation as FixedScrollbarState, but the estimate uses an average item size
 * held in derived state, so it is recomputed only when the visible items change and is also
 * readable from outside.
 */
package com.samsung.sesl.compose.foundation.scroll

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf

internal class ProportionalScrollbarState (
    private val scrollState: LazyListState
): ScrollbarDelegate(scrollState) {

    /**
     * average() gives NaN for an empty sequence; animateScrollBy reads it only when items are
     * visible.
     */
    private val averageItemSizeState = derivedStateOf {
        scrollState.layoutInfo.visibleItemsInfo.asSequence().map { it.size }.average().toFloat()
    }

    val averageItemSize: Float
        get() = averageItemSizeState.value

    // Estimated distance scrolled from the start of the list.
    private val currentScrollOffset: Float
        get() = (scrollState.firstVisibleItemIndex * averageItemSize) + scrollState.firstVisibleItemScrollOffset

    override suspend fun animateScrollBy(animationSpec: (Float) -> AnimationSpec<Float>) {
        // With no visible items the threshold is 0, so the index test fails and the two-viewport
        // fallback is used.
        val animationThreshold = scrollState.layoutInfo.visibleItemsInfo.size * 2
        val targetScrollOffset =
            if (scrollState.firstVisibleItemIndex < animationThreshold) {
                // E.g. index 2, average size 150 and item offset 30 give 2 × 150 + 30 = 330.
                currentScrollOffset
            } else {
                scrollState.layoutInfo.viewportSize.height.toFloat() * 2
            }
        // The spec is built from the positive distance before any scrolling happens.
        val animationSpec = animationSpec(targetScrollOffset)

        scrollState.scrollToItem(0, targetScrollOffset.toInt())
        // Animates back by the same distance it jumped, so the list ends at the top.
        scrollState.animateScrollBy(-targetScrollOffset, animationSpec)
    }
}
