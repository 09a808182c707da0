/*
 * Bundles default divider, highlight and flag border colors for rankings; only divider has partial
 * alpha (0xB3).
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.ui.graphics.Color

data class RankingColors(
    val divider: Color = Color(0xB3E4E4E7),
    val highlight: Color = Color(0xFFF3F3F3),
    val flagBorder: Color = Color(0xFFDEDEDE),
)
