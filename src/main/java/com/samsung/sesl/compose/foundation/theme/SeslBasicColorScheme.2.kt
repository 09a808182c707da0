package com.samsung.sesl.compose.foundation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * SESL color schema, similar to Android XML colorPrimary, colorSecondary...
 */
@Immutable
internal data class SeslBasicColorScheme(
    val primary: Color,
    val mainText: Color,
    val subText: Color,
    val pointText: Color,
    val background: Color,
    val roundedCorner: Color,
    val ripple: Color,
    val controlNormal: Color,
)
