/*
 * Groups the game's spacing and icon sizes. The defaults form the compact set, and wider layouts
 * build variants that override only some of these fields.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class TheSixDimen(
    val cardPaddingHorizontal: Dp = 16.dp,
    val cardInsidePaddingHorizontal: Dp = 16.dp,
    val cardInsidePaddingVertical: Dp = 32.dp,
    val largeIconSize: Dp = 48.dp,
    val smallIconSize: Dp = 24.dp,
    val listPadding: Dp = 12.dp,
    val columnPadding: Dp = 12.dp,
)
