/*
 * Holds four onboarding text colours; the theme provides one set for dark mode and another for
 * light.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import androidx.compose.ui.graphics.Color

data class OnBoardingColor(
    val appTitleColor: Color,
    val benefitTitleTextColor: Color,
    val benefitDescriptionTextColor: Color,
    val bottomDescriptionTextColor: Color,
)
