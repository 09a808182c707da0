/*
 * Picks the scrollbar state that matches the scroll target and keeps one instance across
 * recompositions.
 */
package com.samsung.sesl.compose.foundation.scroll

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberSeslScrollbarState(
    scrollState: LazyListState,
    strategy: ScrollTarget
): ScrollbarDelegate {
    // A new instance is made only when a different list state or a non-equal target is passed.
    return remember(scrollState, strategy) { createSeslScrollbarState(scrollState, strategy) }
}

internal fun createSeslScrollbarState(
    scrollState: LazyListState,
    strategy: ScrollTarget
) = when(strategy) {
    // Index maps to the fixed estimate; any Predict value maps to the proportional one, whatever
    // it holds.
    ScrollTarget.Index -> FixedScrollbarState(scrollState)
    is ScrollTarget.Predict -> ProportionalScrollbarState(scrollState)
}
