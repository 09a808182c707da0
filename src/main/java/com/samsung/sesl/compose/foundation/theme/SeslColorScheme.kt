/*
 * Holds the eight theme colors as one immutable value and converts them into the basic scheme type
 * used internally.
 */
package com.samsung.sesl.compose.foundation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * SESL color schema, similar to Android XML colorPrimary, colorSecondary...
 */
@Immutable
data class SeslColorScheme(
    val primary: Color,
    val mainText: Color,
    val subText: Color,
    val pointText: Color,
    val background: Color,
    val roundedCorner: Color,
    val ripple: Color,
    val controlNormal: Color,
) {
    /**
     * The arguments are positional and all of type Color, so their order must match the basic
     * scheme's parameters or colors silently swap.
     */
    internal fun toBasicColorScheme() = SeslBasicColorScheme(
        primary,
        mainText,
        subText,
        pointText,
        background,
        roundedCorner,
        ripple,
        controlNormal
    )
}
