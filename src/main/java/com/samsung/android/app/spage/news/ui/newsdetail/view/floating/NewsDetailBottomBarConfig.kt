/*
 * Sizes for the bottom bar, with defaults of 48dp buttons, 24dp icons and 12dp side padding.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class NewsDetailBottomBarConfig(
    val buttonSize: Dp = 48.dp,
    val iconSize: Dp = 24.dp,
    val paddingHorizontal: Dp = 12.dp,
)
