/*
 * Draws a thin, rounded linear progress bar that animates toward the target of the caller's
 * ProgressState. The composable keeps its own last-applied state. A LaunchedEffect compares that
 * state with each incoming one, sets the tween length, logs the transition and then adopts the new
 * state. Adopting the state recomposes the bar with the new animation target.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.indicator

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiLinearProgressIndicator

import kotlinx.coroutines.delay

@Composable
public fun TodayProgressIndicator(
    modifier: Modifier = Modifier,
    newState: ProgressState,
    label: String = "",
    backgroundColor: Color? = null,
    progressColor: Color? = null
) {
    var indicatorState by remember { mutableStateOf(ProgressState.INIT) }
    // Holds the tween length in milliseconds, despite the name.
    var animationOffset by remember { mutableIntStateOf(0) }
    val progress by animateFloatAsState(
        targetValue = indicatorState.targetProgress,
        animationSpec = tween(animationOffset, easing = LinearEasing),
        label = "TodayProgressIndicator"
    )

    LaunchedEffect(indicatorState, newState) {
        // Going straight from COMPLETED to START first drops back to INIT, so the bar animates
        // from INIT's target again. Writing INIT changes a key of this effect, so it is relaunched
        // with INIT as the old state.
        if (indicatorState == ProgressState.COMPLETED && newState == ProgressState.START) {
            indicatorState = ProgressState.INIT
            delay(100L)
        }

        // On pause, the current animated fraction is handed to the new state before it becomes
        // current.
        if (newState == ProgressState.PAUSE) {
            newState.updateProgress(progress)
        }

        // Resuming from pause only animates the remaining part of the duration
        animationOffset = if (indicatorState == ProgressState.PAUSE && newState == ProgressState.START) {
            (newState.duration - newState.duration * progress).toInt()
        } else {
            // Every other transition uses the full duration. For the resume branch above, a
            // duration of 5000 and a progress of 0.4 give 5000 - 2000 = 3000 ms.
            newState.duration
        }

        Log.d(
            "TodayProgressIndicator - $label",
            LogUtils2.formatMessage(
                "LaunchedEffect old [$indicatorState] current [$newState] progressPercentage[$progress] duration[$animationOffset]",
                0
            )
        )

        // This write changes a key, so the effect runs once more with both states equal, which
        // takes the full-duration branch.
        indicatorState = newState
    }

    // Only START shows the animated value; every other state shows its targetProgress directly,
    // without animation.
    OneUiLinearProgressIndicator(
        progress = { if (indicatorState == ProgressState.START) progress else indicatorState.targetProgress },
        modifier = modifier,
        height = 3.dp,
        color = progressColor ?: colorResource(R.color.daily_briefing_indicator_progress),
        trackColor = backgroundColor ?: colorResource(R.color.daily_briefing_indicator_bg),
        strokeCap = StrokeCap.Round
    )
}
