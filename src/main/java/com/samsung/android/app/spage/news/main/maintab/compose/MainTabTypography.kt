/*
 * Pairs the text styles for unselected and selected tab titles.
 */
package com.samsung.android.app.spage.news.main.maintab.compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class MainTabTypography(
    val tabTitle: TextStyle,
    val tabSelectedTitle: TextStyle
)
