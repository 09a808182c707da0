/*
 * Holds the screen width, height and the layout kind that selects the dimension preset.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import androidx.compose.ui.unit.Dp

data class OnBoardingDisplayInfo(
    val widthSize: Dp,
    val heightSize: Dp,
    val layoutType: DeviceType2
)
