package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color

/**
 * Holds no instance state, so every reference is the one object.
 */
object LightColorScheme {
    // Surface and on-surface come from palette27 and palette29, whereas DarkColorScheme uses
    // palette19 and palette17.
    val surfaceColor = ColorPalette.palette27

    // The alpha is 0.1f here and 0.2f in DarkColorScheme.
    val scrimColor = Color.Black.copy(alpha = 0.1f)
    val onSurfaceColor = ColorPalette.palette29

    override fun toString(): String = "Light"
}
