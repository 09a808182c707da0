package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Outlines the content with a border whose color and width depend on how often it
 * recomposed since the last 3 second pause.
 */
val recomposeModifier: Modifier = Modifier.composed(
    inspectorInfo = debugInspectorInfo {
        name = "recomposeHighlighter"
    }
) {
    // Plain array so that counting compositions does not itself trigger recomposition
    val compositionCount = remember { arrayOf(0L) }
    compositionCount[0]++

    // Count recorded once no recomposition happened for 3 seconds
    val settledCount = remember { mutableStateOf(0L) }
    // A new count restarts this effect and cancels the pending delay, so the settled count lags
    // until compositions stop.
    LaunchedEffect(compositionCount[0]) {
        delay(3000L)
        settledCount.value = compositionCount[0]
    }

    Modifier.drawWithCache {
        onDrawWithContent {
            drawContent()
            // This falls to zero once settled, and because settledCount is state, the border is
            // then redrawn away.
            val recentCount = compositionCount[0] - settledCount.value
            if (size.minDimension > 0f && recentCount > 0L) {
                // For example, a count of 5 gives a 5dp border and a color blend fraction of 0.04;
                // the blend stops changing from a count of 101.
                val (color, borderWidth) = when (recentCount) {
                    1L -> Color.Blue to 1f
                    2L -> Color.Green to 2.dp.toPx()
                    else -> lerp(
                        Color.Yellow.copy(alpha = 0.8f),
                        Color.Red.copy(alpha = 0.5f),
                        min(1f, (recentCount - 1L) / 100f),
                    ) to recentCount.toInt().dp.toPx()
                }

                // A stroke is centered on the edge, so insetting by half the width keeps it
                // inside: 4px on 100x50 draws at (2,2) with size 96x46.
                val topLeft = Offset(borderWidth / 2, borderWidth / 2)
                val insetSize = Size(size.width - borderWidth, size.height - borderWidth)
                // A border wider than half the smaller side fills the whole area instead
                val fillArea = 2 * borderWidth > size.minDimension

                drawRect(
                    brush = SolidColor(color),
                    topLeft = if (fillArea) Offset.Zero else topLeft,
                    size = if (fillArea) size else insetSize,
                    style = if (fillArea) Fill else Stroke(borderWidth),
                )
            }
        }
    }
}

val Modifier.recomposeHighlighter: Modifier
    get() = this
