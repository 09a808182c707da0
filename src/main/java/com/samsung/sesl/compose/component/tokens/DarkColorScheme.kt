package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color

/**
 * Holds no instance state, so every reference is the one object.
 */
object DarkColorScheme {
    val surfaceColor = ColorPalette.palette19

    // The alpha is 0.2f here and 0.1f in LightColorScheme.
    val scrimColor = Color.Black.copy(alpha = 0.2f)

    // palette17 holds the same value as palette37.
    val onSurfaceColor = ColorPalette.palette17

    override fun toString(): String = "Dark"
}
