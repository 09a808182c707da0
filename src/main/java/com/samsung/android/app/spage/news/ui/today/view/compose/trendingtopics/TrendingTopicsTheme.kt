package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Stateless accessor for the trending topics colors and dimensions, which are read from
 * composition locals.
 */
object TrendingTopicsTheme {
    // Reads the value from the nearest provider of the colors local in the calling composition.
    val colors: TrendingTopicsColor
        @Composable @ReadOnlyComposable
        get() = ColorsLocal.current

    val dimens: TrendingTopicsDimens
        @Composable @ReadOnlyComposable
        get() = DimensLocal.current
}
