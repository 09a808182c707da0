/*
 * Tracks whether a composable is clipped by its ancestors and reports the result as an
 * ImpressionState. After each layout pass, the element's window position is compared with its
 * clipped bounding box in the root layout. The outcome is kept in remembered state. A
 * LaunchedEffect keyed on that state passes the value to onVisibilityChange whenever it changes.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState.ImpressionHiddenState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState.ImpressionPendingState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState.ImpressionUnknownState
import com.samsung.android.app.spage.news.ui.compose.impression.ImpressionState.ImpressionVisibleState

@Composable
fun Modifier.visibleItems(
    threshold: Float,
    checkArea: Boolean = false,
    onVisibilityChange: (state: ImpressionState) -> Unit
): Modifier = composed {
    // Starts as ImpressionVisibleState, so the callback receives that value on the first
    // composition.
    val state = remember { mutableStateOf<ImpressionState>(ImpressionVisibleState) }

    LaunchedEffect(state.value) {
        onVisibilityChange(state.value)
    }

    onGloballyPositioned {
        // here we get our rectangle size and location on the screen
        val width = it.size.width
        val height = it.size.height

        // position() - top left corner
        // we need to calculate our threshold (e.g. 10% 50%) in terms
        // of the screen position
        val position = it.positionInWindow()
        val top = position.y
        val bottom = top + height
        // Trigger lines sit threshold of the height inside each edge: height 200, threshold 0.1
        // and top 500 give triggerTop 520 and triggerBottom 680.
        val delta = height * threshold
        val triggerTop = top + delta
        val triggerBottom = bottom - delta

        // get the parent rectangle size and location on the screen
        val parent = generateSequence(it) { coordinates ->
            coordinates.parentLayoutCoordinates
        }.last()

        // Walking parentLayoutCoordinates to its last entry reaches the root, so rect is this
        // element's box in root coordinates, clipped by its ancestors.
        val rect = parent.localBoundingBoxOf(it)

        if (rect.isEmpty) {
            state.value = ImpressionVisibleState
            return@onGloballyPositioned
        }

        // compare with threshold position
        if (state.value.isVisible && top == rect.top) {
            // A visible element whose top edge is not clipped is marked ImpressionUnknownState.
            state.value = ImpressionUnknownState
        }
        // An element whose bottom edge is not clipped is marked ImpressionPendingState.
        if (state.value.isVisible && bottom == rect.bottom) {
            state.value = ImpressionPendingState
        }
        if (state.value == ImpressionUnknownState) {
            // Becomes hidden once the top trigger line is on or above the clipped bottom; in the
            // example above, a rect.bottom of 520 or more qualifies.
            if (triggerTop <= rect.bottom) {
                if (checkArea) {
                    // rect.width * rect.height is a Float, so dividing by the Int area gives a
                    // fraction: a 100x100 clipped box of a 100x200 element gives 0.5, which
                    // exceeds threshold 0.1.
                    val intersectionArea = rect.width * rect.height
                    val area = width * height
                    if (intersectionArea / area > threshold) {
                        state.value = ImpressionHiddenState
                    }
                } else {
                    state.value = ImpressionHiddenState
                }
            }
        }

        if (state.value == ImpressionPendingState) {
            // Mirror of the Unknown case: becomes hidden once the bottom trigger line is on or
            // below the clipped top.
            if (triggerBottom >= rect.top) {
                if (checkArea) {
                    val intersectionArea = rect.width * rect.height
                    val area = width * height
                    if (intersectionArea / area > threshold) {
                        state.value = ImpressionHiddenState
                    }
                } else {
                    state.value = ImpressionHiddenState
                }
            }
        }
    }
}
