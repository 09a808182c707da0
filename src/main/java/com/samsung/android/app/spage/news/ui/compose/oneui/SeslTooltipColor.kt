/*
 * Holds the background and content colors used to draw a tooltip.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.ui.graphics.Color

data class SeslTooltipColor(
    val containerColor: Color,
    val contentColor: Color,
)
