/*
 * Defines the basic SESL color set, its light and dark instances and the composition local that
 * carries it, plus the lookup from a design-token key to a color. toColor reads the tokens that
 * SeslBasicTheme provides and hands the key to resolveColor, which picks a token group by the
 * key's type.
 */
package com.samsung.sesl.compose.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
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
 * SESL color schema, similar to Android XML colorPrimary, colorSecondary...
 */
@Immutable
data class SeslBasicColorScheme(
    val primary: Color,
    val mainText: Color,
    val subText: Color,
    val pointText: Color,
    val background: Color,
    val roundedCorner: Color,
    val ripple: Color,
    val controlNormal: Color,
)

/**
 * Light defaults. primary and controlNormal match the dark scheme; controlNormal uses 80% alpha.
 */
val lightColors = SeslBasicColorScheme(
    primary = ColorPalette.palette01,
    mainText = ColorPalette.palette26,
    subText = ColorPalette.palette31,
    pointText = ColorPalette.palette02,
    background = LightColorScheme.surfaceColor,
    roundedCorner = LightColorScheme.onSurfaceColor,
    ripple = LightColorScheme.scrimColor,
    controlNormal = ColorPalette.palette48.copy(
        alpha = 0.8f
    )
)

/**
 * Differs from lightColors only in mainText, subText, pointText and the three colors drawn from
 * the surface scheme; SeslBasicTheme picks it when darkTheme is true.
 */
val darkColors = SeslBasicColorScheme(
    primary = ColorPalette.palette01,
    mainText = ColorPalette.palette05,
    subText = ColorPalette.palette23,
    pointText = ColorPalette.palette03,
    background = DarkColorScheme.surfaceColor,
    roundedCorner = DarkColorScheme.onSurfaceColor,
    ripple = DarkColorScheme.scrimColor,
    controlNormal = ColorPalette.palette48.copy(
        alpha = 0.8f
    )
)

/**
 * Falls back to lightColors outside any provider. Because it is static, providing a new value
 * recomposes the whole providing subtree rather than only the readers.
 */
val LocalBasicColorScheme =
    staticCompositionLocalOf { lightColors }

@Composable
fun DesignTokens.toColor(): Color {
    val tokens = LocalSeslTokens.current

    return tokens.resolveColor(this)
}

/**
 * The when has no else branch, so it compiles only while these eight cases cover every
 * DesignTokens subtype, and a new token type needs a branch here. Each key type is tied to one
 * token group; for example, AppBarTokenKey goes to colorTokens.
 */
internal fun ThemeTokens.resolveColor(
    value: DesignTokens
): Color = when (value) {
    is SwitchToken -> stateLayerTokens().getColor(value)
    is PopupTokenKey -> iconTokens().getColor(value)
    is AlertDialogTokenKey -> borderTokens().getColor(value)
    is SliderTokenKey -> elevationTokens().getColor(value)
    is SpinnerTokenKey -> shapeTokens().getColor(value)
    is TabToken -> spacingTokens().getColor(value)
    is ListTokenKey -> typographyTokens().getColor(value)
    is AppBarTokenKey -> colorTokens().getColor(value)
}
