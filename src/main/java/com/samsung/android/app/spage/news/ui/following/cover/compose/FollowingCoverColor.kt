/*
 * Default palette for the following cover, consumed by the compose cover UI. Every color has a
 * default except itemEmptyBackground.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Callers must always pass itemEmptyBackground; the other fields can be overridden one by one
 * through named arguments.
 */
data class FollowingCoverColor(
    val sectionTitle: Color = Color(0xFFFAFAFF),
    val sectionSummary: Color = Color(0x99FAFAFF),
    val itemTitle: Color = Color(0xFFFAFAFA),
    val itemEmptyBackground: Color,
    val nextButtonBackground: Color = Color(0xFFFAFAFF),
    val nextButtonText: Color = Color(0xFF010102),
    val gradation: Brush =
        Brush.verticalGradient(
            listOf(
                Color(0x05171717),
                Color(0x80171717),
            ),
        ),
)
