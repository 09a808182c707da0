/*
 * Advances the pager one page after a set wait, wrapping from the last page to the first, and
 * pauses the wait while the user drags. The effect restarts whenever the current page changes, so
 * each page gets a fresh interval.
 */
package com.samsung.android.app.spage.news.ui.compose

import android.util.Log
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private val debugLog = DebugLog("ViewPagerExt")

/**
 * The negative second value makes the scroll dip slightly backward before it moves forward.
 */
private val scrollEasing: Easing = CubicBezierEasing(0.22f, -0.25f, 0f, 1f)

@Composable
fun PagerState.enableAutoScroll(intervalMillis: Long, animationDurationMillis: Int) {
    val dragging by interactionSource.collectIsDraggedAsState()
    val coroutineScope = rememberCoroutineScope()
    // Restart when user manually navigates to a different page (resets the countdown)
    val pageKey = currentPage
    LaunchedEffect(pageKey) {
        // Declared outside collectLatest, so a drag cancels the countdown without resetting it,
        // and the countdown resumes with the time left.
        var remaining = intervalMillis
        snapshotFlow { dragging }.collectLatest { isDragging ->
            if (isDragging) return@collectLatest
            // Count down in 100 ms steps; the remaining time is kept across interruptions
            while (remaining > 0L) {
                delay(100L)
                // An interval of 250 ms waits 300 ms, because it is counted in whole 100 ms steps.
                remaining -= 100
            }
            runCatching {
                // The scroll changes currentPage and so restarts this effect; launching in the
                // remembered scope keeps the animation running through that restart.
                coroutineScope.launch {
                    // With 5 pages, page 4 gives (4 + 1) % 5 = 0.
                    val nextPage = (currentPage + 1) % pageCount
                    Log.d(
                        debugLog.tag,
                        debugLog.prefix + LogUtils2.format("animateScrollToPage to [$nextPage] ", 0),
                    )
                    animateScrollToPage(
                        page = nextPage,
                        animationSpec = tween(durationMillis = animationDurationMillis, easing = scrollEasing),
                    )
                }
            }
        }
    }
}
