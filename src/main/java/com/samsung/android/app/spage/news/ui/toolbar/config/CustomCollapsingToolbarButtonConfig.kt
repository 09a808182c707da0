package com.samsung.android.app.spage.news.ui.toolbar.config

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Configuration data class for the collapsing toolbar button.
 *
 * @property onBackButtonPressed action to perform when the back button is pressed
 * @property onMoreButtonPressed action to perform when the more button is pressed
 * @property customButtons custom buttons of the toolbar
 */
data class CustomCollapsingToolbarButtonConfig(
    val tintColor: Color,
    val useBackButton: Boolean,
    val useMoreButton: Boolean,
    val onBackButtonPressed: () -> Unit = {},
    val onMoreButtonPressed: (anchor: View) -> Unit = {},
    val customButtons: @Composable () -> Unit = {},
)
