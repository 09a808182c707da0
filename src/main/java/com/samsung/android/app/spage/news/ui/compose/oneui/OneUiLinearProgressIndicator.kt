/*
 * Draws a fixed-height linear progress bar with rounded ends. The Column paints the track colour
 * and clips everything inside it to a pill shape. The Material 3 indicator inside it draws only
 * the filled part.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The height parameter is required and sets both the outer track and the inner indicator, so the
 * fill always spans the full track height.
 */
@Composable
fun OneUiLinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    height: Dp,
    color: Color = ProgressIndicatorDefaults.linearColor,
    trackColor: Color = ProgressIndicatorDefaults.linearTrackColor,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
) {
    // The clip comes before the background, so the track colour is painted inside the rounded
    // shape. Child content is clipped by the same shape.
    Column(
        modifier = modifier
            .clip(CircleShape)
            .height(height)
            .background(trackColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The indicator's own track is Unspecified, its gap is zero and its stop indicator is
        // empty. Only the progress fill is drawn over the Column's background.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            color = color,
            trackColor = Color.Unspecified,
            strokeCap = strokeCap,
            gapSize = 0.dp,
            drawStopIndicator = {}
        )
    }
}
