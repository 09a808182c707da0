package com.samsung.sesl.compose.component.tokens

import androidx.compose.ui.graphics.Color

/** Background, rounded-corner and ripple colours of the light scheme. */
object SeslLightTheme {
    val background = ColorPalette.palette29
    val roundedCorner = ColorPalette.palette27
    val ripple = Color.Black.copy(alpha = 0.1f)
}

/** Background, rounded-corner and ripple colours of the dark scheme. */
object SeslDarkTheme {
    val background = ColorPalette.palette18
    val roundedCorner = ColorPalette.palette19
    val ripple = Color.White.copy(alpha = 0.1f)
}
