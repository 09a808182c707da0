/*
 * Turns each end of scrolling into at most one swipe event. snapshotFlow re-emits
 * isScrollInProgress only when it changes, and each false value compares the position with the one
 * saved at the previous stop.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.snapshotFlow
import com.samsung.android.app.spage.news.ui.template.event.LiveNewsEvent
import com.samsung.android.app.spage.news.ui.template.event.SectionEvent

/**
 * Each time scrolling stops, reports a swipe if the position moved further than [swipeThreshold]
 * pixels since the previous stop.
 */
internal suspend fun LiveNewsBodySwipeEffect(
    scrollState: ScrollState,
    swipeThreshold: Double,
    onSectionEvent: (UiEvent) -> Unit,
) {
    var lastScrollValue = 0.0
    snapshotFlow { scrollState.isScrollInProgress }.collect { scrolling ->
        if (!scrolling) {
            // Example: with a threshold of 240 px and a previous stop at 0, a stop at 300 gives
            // moved 300 and LEFT_TO_RIGHT. A later stop at 100 gives -200, which reports nothing.
            val moved = scrollState.value - lastScrollValue
            val direction = if (moved > swipeThreshold) {
                LiveNewsEvent.SwipeDirection.LEFT_TO_RIGHT
            } else if (moved < -swipeThreshold) {
                LiveNewsEvent.SwipeDirection.RIGHT_TO_LEFT
            } else {
                null
            }
            if (direction != null) {
                onSectionEvent(LiveNewsEvent.Swiped(direction))
            }
            // Saved on every stop, swipe or not, so each comparison covers only the scrolling
            // since the last stop.
            lastScrollValue = scrollState.value.toDouble()
        }
    }
}
