/*
 * Holds the game theme's colors: by default a black background, white text, 60%-alpha white dimmed
 * text and a blue accent.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.ui.graphics.Color

data class TheSixColor(
    val mainBackground: Color = Color(0xFF000000),
    val mainText: Color = Color(0xFFFFFFFF),
    val mainTextDimmed: Color = Color(0x99FFFFFF),
    val accent: Color = Color(0xFF03A4FF),
)
