/*
 * Draws one progress segment per pager page in a row of equal-width slots. Each pass picks every
 * segment's state from the pager's current page, whether the user is dragging and whether the
 * screen is resumed. It then hands that state to TodayProgressIndicator, which draws it. Segments
 * before the current one show as completed, the current one runs for the auto-scroll time and
 * later ones stay at their start.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.indicator

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.compose.util.resumeOnLifecycleAsState
import com.samsung.android.app.spage.news.ui.today.viewmodel.AutoScrollConfig

private val logger = DebugLog("TodayViewPagerIndicator")

@Composable
fun TodayViewPagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    viewPagerConfig: AutoScrollConfig,
    pageCount: Int = pagerState.pageCount,
    indexOf: (Int) -> Int = { it },
    horizontalPadding: Dp = 16.dp,
    isPaused: Boolean? = null,
    activeColor: Color? = null,
    inactiveColor: Color? = null,

) {

    // Collected as state so that starting or ending a drag recomposes the row; it pauses only the
    // segment for the current page.
    val isDragging by pagerState.interactionSource.collectIsDraggedAsState()
    val isResumed by resumeOnLifecycleAsState()

    Row(
        modifier = modifier.wrapContentWidth().fillMaxWidth().padding(horizontal = horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // indexOf turns the pager's current page into a segment index; the default keeps them one
        // to one. With pageCount 4 and current index 2, segments 0 and 1 are COMPLETED, 2 is START
        // and 3 is INIT.
        repeat(pageCount) { index ->
            val currentIndex = indexOf(pagerState.currentPage)
            // The branch order matters: the pause checks come first, so a paused caller or a
            // screen that is not resumed never leaves any segment in START.
            var progressState = when {

                // isPaused is nullable, so only an explicit true pauses; null falls through to the
                // other checks.
                isPaused == true -> ProgressState.PAUSE
                isResumed == false -> ProgressState.PAUSE
                isDragging && currentIndex == index -> ProgressState.PAUSE
                currentIndex == index -> ProgressState.START.apply {
                    // autoScrollTime is multiplied by 1000 before it is set as the duration, so a
                    // value of 5 becomes 5000.
                    setDuration(viewPagerConfig.autoScrollTime * 1000)
                }
                currentIndex > index -> ProgressState.COMPLETED
                else -> ProgressState.INIT
            }
            logger.d("TodayViewPagerIndicator progressState[$index] [$progressState]")
            // weight(1f) gives every segment an equal share of the row width that is left after
            // the 8dp gaps.
            TodayProgressIndicator(
                modifier = Modifier
                    .weight(1f),
                newState = progressState,
                label = index.toString(),

                progressColor = activeColor,
                backgroundColor = inactiveColor,
            )
        }
    }
}
