/*
 * Lays out a collapsible header over content and keeps the header's offset in an anchored drag
 * state with two anchors: collapsed at 0 and expanded at an offset derived from the theme
 * dimensions. Vertical drags on the box and scroll deltas passed through nested scrolling both
 * move that state. The offset becomes a 0-to-1 collapsed fraction that drives the header motion
 * and the expanded callback. Content can also ask to expand or collapse through a controller that
 * launches an animation on the composition's scope. The state factory and its saver get the same
 * specs and thresholds, so a restored state settles like a fresh one.
 */
package com.samsung.android.app.spage.news.ui.toolbar.compose

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.news.ui.toolbar.config.CollapsingToolbarBackground
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarButtonConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarCenterImageConfig
import com.samsung.android.app.spage.news.ui.toolbar.config.CustomCollapsingToolbarKey
import com.samsung.android.app.spage.news.ui.toolbar.config.ToolbarDimensionProvider
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarDimens
import com.samsung.android.app.spage.news.ui.toolbar.theme.CustomCollapsingToolbarTheme
import com.samsung.android.app.spage.news.ui.toolbar.theme.customCollapsingToolbarDimens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Used only as a velocity threshold: a fling faster than this length per second, in pixels, moves
 * to the next anchor instead of settling by position. At density 3 that is 375 px/s.
 */
private val collapsedHeight = 125.dp

/**
 * A collapsing toolbar whose header moves between a collapsed and an expanded anchor,
 * driven by vertical drags and nested scrolling.
 * The content receives a [ToolbarExpandController] to animate between both states.
 *
 * @param themeDimens Optional custom dimensions for the toolbar theme.
 * @param backgroundConfig Configuration for the toolbar background.
 * @param buttonConfig Configuration for the toolbar buttons.
 * @param titleConfig Configuration for the title area.
 * @param centerImageConfig Optional configuration for the center image.
 * @param key Key of the header group; a change recreates the header.
 * @param onExpandedChanged Invoked with whether the toolbar is fully expanded when the collapse fraction changes.
 * @param onDrag Invoked with the scroll delta handled by the toolbar's nested scroll connection.
 * @param ignoreNestedScroll When true, disables nested scroll handling and shows the toolbar collapsed.
 * @param content The content shown in the toolbar.
 */
@Composable
fun CustomCollapsingToolbar(
    themeDimens: CustomCollapsingToolbarDimens? = null,
    backgroundConfig: CollapsingToolbarBackground,
    buttonConfig: CustomCollapsingToolbarButtonConfig,
    titleConfig: ToolbarDimensionProvider,
    centerImageConfig: CustomCollapsingToolbarCenterImageConfig? = null,
    key: CustomCollapsingToolbarKey? = null,
    onExpandedChanged: (Boolean) -> Unit = {},
    onDrag: (Float) -> Unit = {},
    ignoreNestedScroll: () -> Boolean = { false },
    content: @Composable (ToolbarExpandController) -> Unit,
) {
    // This scope is tied to the composition, so animations launched through the controller are
    // cancelled when the toolbar leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val emphasizedAccelerateSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay()

    // Restores the current anchor when the toolbar is recreated. The saver is given the same
    // spring, decay and thresholds as the factory below, so the restored state settles the same
    // way.
    val state = rememberSaveable(
        saver = AnchoredDraggableState.Saver<ToolbarState>(
            springSpec,
            emphasizedAccelerateSpec,
            { halveDelta(it) },
            { density.collapsedHeightPx() },
        ),
    ) {
        density.createDraggableState(emphasizedAccelerateSpec)
    }

    // Created once, so content gets the same controller on every recomposition. Each call launches
    // a new animation toward the requested anchor.
    val contentWrapController = remember {
        ToolbarExpandController { newExpand: Boolean ->
            onToolbarExpandChanged(coroutineScope, state, newExpand)
        }
    }

    CustomCollapsingToolbarTheme(themeDimens) {
        // This is the drag distance between the two anchors, in pixels. For example, a max height
        // of 300 and a min height of 100 give 200 dp, which is 400 px at density 2.
        val expandedOffset = with(density) {
            val heights = customCollapsingToolbarDimens.heightDimens
            (heights.maxHeight - heights.minHeight).dp.toPx()
        }
        // Offset 0 is collapsed, and the offset grows toward expandedOffset as the header expands.
        // With the 400 px example, an offset of 100 gives a collapsed fraction of 1 - 100/400 =
        // 0.75.
        val anchors = with(density) {
            DraggableAnchors {
                ToolbarState.COLLAPSED at 0.dp.toPx()
                ToolbarState.EXPANDED at expandedOffset
            }
        }

        // 0 when fully expanded, 1 when fully collapsed
        val collapsedFraction =
            (1 - (if (state.offset.isNaN()) 0f else state.offset) / expandedOffset).coerceIn(0f, 1f)

        // Anchors reach the state only after composition. Until then the offset is NaN, which the
        // fraction above treats as 0, so the first frame is drawn fully collapsed.
        LaunchedEffect(anchors) {
            state.updateAnchors(anchors)
        }
        // Runs for every distinct fraction, so the callback can fire many times with false during
        // a drag. It gets true only when the clamped fraction is exactly 0, that is, at or beyond
        // the expanded anchor.
        LaunchedEffect(collapsedFraction) {
            onExpandedChanged(collapsedFraction == 0f)
        }

        BoxWithConstraints(Modifier.fillMaxSize()) {
            val headerWidth = maxWidth
            // When nested scroll is ignored, an empty connection consumes nothing and the child
            // scrolls on its own. The remembered connection lives only while the other branch is
            // taken and is rebuilt if that branch is entered again.
            val nestedScrollConnection: NestedScrollConnection = if (ignoreNestedScroll()) {
                object : NestedScrollConnection {}
            } else {
                remember {
                    object : NestedScrollConnection {
                        /**
                         * Upward scroll (a negative delta) goes to the header first, so it
                         * collapses before the child scrolls. Only the pixels the state actually
                         * moved are reported as consumed, and the child gets the rest. Downward
                         * scroll is left to the child.
                         */
                        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                            val delta = available.y
                            return if (delta < 0) {
                                onDrag(delta)
                                Offset(0f, state.dispatchRawDelta(delta))
                            } else {
                                Offset.Zero
                            }
                        }

                        /**
                         * Whatever the child did not use, in either direction, moves the header. A
                         * downward pull that is left over once the child reaches its top expands
                         * the toolbar.
                         */
                        override fun onPostScroll(
                            consumed: Offset,
                            available: Offset,
                            source: NestedScrollSource,
                        ): Offset {
                            val delta = available.y
                            onDrag(delta)
                            return Offset(0f, state.dispatchRawDelta(delta))
                        }

                        /**
                         * Leftover fling velocity settles the state on an anchor, in the fling
                         * direction if it beats the velocity threshold, otherwise by position. All
                         * remaining velocity is returned as consumed, so parents get none.
                         */
                        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                            state.settle(available.y)
                            return available
                        }
                    }
                }
            }

            Box(
                Modifier.fillMaxSize()
                    .anchoredDraggable(state, Orientation.Vertical)
                    .nestedScroll(nestedScrollConnection)
            ) {
                // Changing key discards the header subtree and anything remembered in it. Passing
                // 1.0 when nested scroll is ignored draws the header collapsed whatever the offset
                // is.
                key(key) {
                    CustomCollapsingToolbarMotion(
                        if (ignoreNestedScroll()) 1.0f else collapsedFraction,
                        backgroundConfig,
                        buttonConfig,
                        titleConfig,
                        centerImageConfig,
                        headerWidth.value,
                    ) {
                        content(contentWrapController)
                    }
                }
            }
        }
    }
}

/**
 * The default spring, shared by the factory and the saver, used to snap to an anchor.
 */
private val springSpec = SpringSpec<Float>()

/**
 * Positional threshold for the saver, matching halfDistance in the factory. A release settles on
 * the nearer anchor: with 400 px between anchors, letting go more than 200 px from the start moves
 * to the other anchor.
 */
private fun halveDelta(delta: Float): Float = delta * 0.5f
private fun halfDistance(delta: Float): Float = delta * 0.5f

/**
 * Both helpers return the same pixel value. The saver uses the first and the factory the second as
 * the velocity threshold.
 */
private fun Density.collapsedHeightPx(): Float = collapsedHeight.toPx()
private fun Density.expandedAnchorPx(): Float = collapsedHeight.toPx()

/**
 * The state starts as EXPANDED but has no anchors, and its offset stays NaN until the toolbar's
 * LaunchedEffect calls updateAnchors.
 */
private fun Density.createDraggableState(
    emphasizedAccelerateAnimSpec: DecayAnimationSpec<Float>,
): AnchoredDraggableState<ToolbarState> {
    return AnchoredDraggableState(
        initialValue = ToolbarState.EXPANDED,
        positionalThreshold = { distance -> halfDistance(distance) },
        velocityThreshold = { expandedAnchorPx() },
        snapAnimationSpec = springSpec,
        decayAnimationSpec = emphasizedAccelerateAnimSpec,
    )
}

/**
 * Bridge from the controller callback: true targets EXPANDED and false targets COLLAPSED.
 */
private fun onToolbarExpandChanged(
    scope: CoroutineScope,
    state: AnchoredDraggableState<ToolbarState>,
    newExpand: Boolean,
) {
    scope.animateToExpandedState(state, newExpand)
}

/**
 * Each call launches its own coroutine. Because animateTo runs through the state's mutator, a
 * newer animation or drag cancels the one in progress.
 */
private fun CoroutineScope.animateToExpandedState(
    state: AnchoredDraggableState<ToolbarState>,
    expand: Boolean,
) {
    launch {
        val target = if (expand) ToolbarState.EXPANDED else ToolbarState.COLLAPSED
        state.animateTo(target)
    }
}
