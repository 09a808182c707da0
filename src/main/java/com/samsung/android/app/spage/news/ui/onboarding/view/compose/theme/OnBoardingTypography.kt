/*
 * Holds the text styles for the onboarding title, the benefit rows, the bottom note and the
 * buttons.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme

import androidx.compose.ui.text.TextStyle

data class OnBoardingTypography(
    val appTitle: TextStyle,
    val benefitTitle: TextStyle,
    val benefitDescription: TextStyle,
    val bottomDescription: TextStyle,
    val buttonText: TextStyle,
)
