package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.ui.graphics.Color

// The Kotlin copy of ColorPaletteKt.java, which Java can't build: it calls TemplateColor's
// constructor through its synthetic default-arguments form, with colours Java can't pass.

/**
 * Fixed colors that ignore light or dark mode; use LightColors or DarkColors for theme-aware
 * values.
 */
val background = Color(0xFFFAFAFF)
val surface = Color(0xFF4533A3)
/**
 * Shadow starts from the same base value as Surface.
 */
val shadow = surface.copy(alpha = 0f)
val border = Color(0xFFD1DCEC)
val accent = Color(0xFF1C2840)
val primary = Color(0xFF4C7D8B)
val secondary = Color(0xFF3972B5)
val textPrimary = Color(0xFF444FA3)
val textSecondary = Color(0xFFCCB678)
val highlight = Color(0xFF9D9685)
val disabled = Color(0xFF171717)
val scrim = Color(0xFFEA4E40)

/**
 * Both palettes are built once, and every read returns that same instance.
 */
@JvmField
val LightColors = TemplateColor(
    background = Color.White,
    cardLayoutBG = Color(0xFFF6F6F8),
    primaryText = Color(0xFF252525),
    title = Color(0xFF101010),
    secondaryText = Color(0xFF848487),
    textPrimary = Color(0xFF010102),
    cardBackground = Color(0xFFFFFFFF),
    noImageBackground = Color(0xFFF5F5F5),
    text = Color.Black,
    timeAgo = Color(0xFF848487),
    thumbsUp = Color(0xFF848487),
    subContentColor = Color(0x99848487),
    imageBorder = Color(0xFFE4E4E4),
    eventAccent = Color(0xFFD24C68),
    subText = Color(0xFF848487),
    textTertiary = Color(0xFF4D4D52),
    cardTitle = Color(0xFF000000),
    textColor = Color(0xFF252528),
    divider = Color(0xFFD5D5D5),
    scrollbarThumb = Color(0xFFD5D5D5),
    letterTileBackground = Color(0xFFDEDEE1),
    chipBackground = Color(0xFFE4E4E7),
    chipText = Color(0xFF4D4D52),
    chipSelectedBackground = Color(0xFF010102),
    chipSelectedText = Color(0xFFFAFAFF),
    gradationNoImageBackground = Color(0xFFFFFFFF),
    publisherText = Color(0xFF4D4D52),
    letterTileSelectedText = Color(0xFFFAFAFF),
    letterTileSelectedBackground = Color(0xFF010102),
    disclaimerBackground = Color(0xFFE4E4E7),
    disclaimerText = Color(0xFF252528),
)

// Uses the same argument positions as LightColors, so each slot has the same role in both
// palettes.
@JvmField
val DarkColors = TemplateColor(
    background = Color.Black,
    cardLayoutBG = Color(0xFF010102),
    primaryText = Color(0xFFFAFAFA),
    title = Color(0xFFFAFAFA),
    secondaryText = Color(0xFF99999E),
    textPrimary = Color(0xFFFAFAFF),
    cardBackground = Color(0xFF17171A),
    noImageBackground = Color.Black,
    text = Color(0xFFFFFFFF),
    timeAgo = Color(0xFF99999E),
    thumbsUp = Color(0xFF99999E),
    subContentColor = Color(0x9999999E),
    imageBorder = Color(0xFF252525),
    eventAccent = Color(0xFFFAFAFF),
    subText = Color(0xFF99999E),
    textTertiary = Color(0xFFCCCCCE),
    cardTitle = Color(0xFFFAFAFF),
    textColor = Color(0xFFFAFAFF),
    divider = Color(0xFF3E3E3E),
    scrollbarThumb = Color(0xFF666666),
    letterTileBackground = Color(0xFF5A5A5D),
    chipBackground = Color(0xFF3A3A3D),
    chipText = Color(0xFFCCCCCE),
    chipSelectedBackground = Color(0xFFFFFFFF),
    chipSelectedText = Color(0xFF010102),
    gradationNoImageBackground = Color(0xFF252528),
    publisherText = Color(0xFFCCCCCE),
    letterTileSelectedText = Color(0xFF010102),
    letterTileSelectedBackground = Color(0xFFFAFAFF),
    disclaimerBackground = Color(0xFF303034),
    disclaimerText = Color(0xFFEAEAEB),
)

fun getLightColors(): TemplateColor = LightColors

fun getDarkColors(): TemplateColor = DarkColors
