/*
 * Base for scrollbar states: every ScrollableState member forwards to the wrapped state, so drags
 * and raw deltas act on it directly, and subclasses only add a scroll-to-top animation.
 */
package com.samsung.sesl.compose.foundation.scroll

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState

internal abstract class ScrollbarDelegate(
    private val base: ScrollableState
): ScrollableState {

    override val canScrollForward: Boolean
        get() = base.canScrollForward

    override val canScrollBackward: Boolean
        get() = base.canScrollBackward

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        base.scroll(scrollPriority, block)
    }

    override val isScrollInProgress: Boolean
        get() = base.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float {
        return base.dispatchRawDelta(delta)
    }

    /**
     * The callback receives the positive distance that will be animated and returns the spec to
     * use for it.
     */
    abstract suspend fun animateScrollBy(
        animationSpec: (Float) -> AnimationSpec<Float>
    )
}
