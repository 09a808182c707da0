/*
 * Holds the spacing and button sizes for one device layout; paddings are given either as fixed Dp
 * or as Float ratios.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only name and the two horizontal screen paddings lack defaults, so each preset must set them.
 */
data class OnBoardingThemeDimen(
    val name: String,

    val screenPaddingHorizontal: Dp,
    val screenPaddingHorizontalPercent: Float,

    val appTitleTopPaddingPercent: Float = 0.14f,
    val appTitleBottomPaddingPercent: Float = 0.08f,
    val appTitleBottomPaddingDp: Dp = 0.dp,

    val twoButtonMaxWidth: Dp = 296.dp,
    val oneButtonPaddingHorizontal: Dp = 32.dp,
    val twoButtonPaddingHorizontal: Dp = 24.dp,
    val marginBetweenButton: Dp = 8.dp,
)
