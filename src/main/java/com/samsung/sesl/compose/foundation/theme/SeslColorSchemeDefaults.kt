/*
 * Builds SeslColorScheme values from three sources: fixed light defaults, fixed dark defaults, and
 * Android color resources read through a Context. The light and dark builders share primary and
 * controlNormal, and differ in text colors and in the theme-token background, corner and ripple
 * values. Prebuilt light and dark instances are kept for reuse, and a static composition local
 * carries the active scheme down the UI tree.
 */
package com.samsung.sesl.compose.foundation.theme

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.R
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.samsung.sesl.compose.component.tokens.ColorPalette
import com.samsung.sesl.compose.component.tokens.SeslDarkTheme
import com.samsung.sesl.compose.component.tokens.SeslLightTheme
import com.samsung.sesl.compose.utils.ext.getDrawableColor

/**
 * Every parameter has a default, so callers override only the colors they need.
 */
internal fun createLightColorScheme(
    primary: Color = ColorPalette.primary,
    mainText: Color = ColorPalette.mainTextLight,
    subText: Color = ColorPalette.subTextLight,
    pointText: Color = ColorPalette.pointTextLight,
    background: Color = SeslLightTheme.background,
    roundedCorner: Color = SeslLightTheme.roundedCorner,
    ripple: Color = SeslLightTheme.ripple,
    controlNormal: Color = ColorPalette.palette48.copy(alpha = 0.8f),
) = SeslColorScheme(
    primary,
    mainText,
    subText,
    pointText,
    background,
    roundedCorner,
    ripple,
    controlNormal
)

internal val LightColorScheme = createLightColorScheme()

internal fun createDarkColorScheme(
    primary: Color = ColorPalette.primary,
    mainText: Color = ColorPalette.mainTextDark,
    subText: Color = ColorPalette.subTextDark,
    pointText: Color = ColorPalette.pointTextDark,
    background: Color = SeslDarkTheme.background,
    roundedCorner: Color = SeslDarkTheme.roundedCorner,
    ripple: Color = SeslDarkTheme.ripple,
    controlNormal: Color = ColorPalette.palette48.copy(alpha = 0.8f),
) = SeslColorScheme(
    primary,
    mainText,
    subText,
    pointText,
    background,
    roundedCorner,
    ripple,
    controlNormal
)

internal val DarkColorScheme = createDarkColorScheme()

/**
 * The default factory builds a fresh dark scheme and is used only where no provider supplies a
 * value. Because it is static, changing the provided value recomposes everything under the
 * provider, not just the readers.
 */
internal val LocalColorScheme = staticCompositionLocalOf { createDarkColorScheme() }

/**
 * Default arguments are evaluated at each call against the receiver Context and read only the
 * *_light color resources. controlNormal comes from the palette rather than a resource, matching
 * the other builders.
 */
@SuppressLint("PrivateResource")
fun Context.seslOpenThemeColorScheme(
    primary: Color = getDrawableColor(R.color.sesl_primary_color_light),
    mainText: Color = getDrawableColor(R.color.sesl_primary_text_color_light),
    subText: Color = getDrawableColor(R.color.sesl_secondary_text_color_light),
    pointText: Color = getDrawableColor(R.color.sesl_primary_dark_color_light),
    background: Color = getDrawableColor(R.color.sesl_background_color_light),
    roundedCorner: Color =
        getDrawableColor(R.color.sesl_round_and_bgcolor_light),
    ripple: Color = getDrawableColor(R.color.sesl_ripple_color_light),
    controlNormal: Color = ColorPalette.palette48.copy(alpha = 0.8f),
) = SeslColorScheme(
    primary,
    mainText,
    subText,
    pointText,
    background,
    roundedCorner,
    ripple,
    controlNormal
)
