package com.samsung.sesl.compose.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

import com.samsung.sesl.compose.component.tokens.AlertDialogTokenKey
import com.samsung.sesl.compose.component.tokens.AppBarTokenKey
import com.samsung.sesl.compose.component.tokens.ColorPalette
import com.samsung.sesl.compose.component.tokens.DarkColorScheme
import com.samsung.sesl.compose.component.tokens.DesignTokens
import com.samsung.sesl.compose.component.tokens.LightColorScheme
import com.samsung.sesl.compose.component.tokens.ListTokenKey
import com.samsung.sesl.compose.component.tokens.PopupTokenKey
import com.samsung.sesl.compose.component.tokens.SliderTokenKey
import com.samsung.sesl.compose.component.tokens.SpinnerTokenKey
import com.samsung.sesl.compose.component.tokens.SwitchToken
import com.samsung.sesl.compose.component.tokens.TabToken

/**
 * Light defaults. primary and background match the dark scheme; background uses 80% alpha.
 */
val lightColors = SeslBasicColorScheme2(
    primary = ColorPalette.palette01,
    secondary = ColorPalette.palette26,
    tertiary = ColorPalette.palette31,
    inverseSurface = ColorPalette.palette02,
    surface = LightColorScheme.surfaceColor,
    onSurface = LightColorScheme.onSurfaceColor,
    scrim = LightColorScheme.scrimColor,
    background = ColorPalette.palette48.copy(
        alpha = 0.8f
    )
)

val darkColors = SeslBasicColorScheme2(
    primary = ColorPalette.palette01,
    secondary = ColorPalette.palette05,
    tertiary = ColorPalette.palette23,
    inverseSurface = ColorPalette.palette03,
    surface = DarkColorScheme.surfaceColor,
    onSurface = DarkColorScheme.onSurfaceColor,
    scrim = DarkColorScheme.scrimColor,
    background = ColorPalette.palette48.copy(
        alpha = 0.8f
    )
)

/**
 * Outside any provider this yields lightColors. As a static local, changing the value recomposes
 * the whole subtree under the provider.
 */
val LocalBasicColorScheme =
    staticCompositionLocalOf { lightColors }

/**
 * Reads LocalSeslTokens, so it only works during composition, and picks up themed values only
 * under SeslBasicTheme.
 */
@Composable
fun DesignTokens.toColor(): Color {
    val tokens = LocalSeslTokens.current

    return tokens.resolveColor(this)
}

/**
 * Each token type takes its colour from its own token group. The when has no else branch, so a new
 * token type needs a branch here.
 */
internal fun ThemeTokens.resolveColor(
    value: DesignTokens
): Color = when (value) {
    is SwitchToken -> stateLayerTokens.colorOf(value)
    is PopupTokenKey -> iconTokens.colorOf(value)
    is AlertDialogTokenKey -> borderTokens.colorOf(value)
    is SliderTokenKey -> elevationTokens.colorOf(value)
    is SpinnerTokenKey -> shapeTokens.colorOf(value)
    is TabToken -> spacingTokens.colorOf(value)
    is ListTokenKey -> typographyTokens.colorOf(value)
    is AppBarTokenKey -> colorTokens.colorOf(value)
}
