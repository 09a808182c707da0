/*
 * Provides the game's colors and dimensions to composed content through static composition locals,
 * inside the app's template theme with its ripple and indication settings. Colors are chosen by
 * system dark mode and dimensions by screen width. Content reads them back with getTheSixColors
 * and getTheSixDimens, which fall back to the default colors and compact dimensions when called
 * outside TheSixGameTheme.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme

val compactDimens = TheSixDimen()

val mediumDimens =
    TheSixDimen(
        cardInsidePaddingVertical = 16.dp,
        largeIconSize = 60.dp,
        listPadding = 10.dp,
        columnPadding = 24.dp,
    )

val expandedDimens =
    TheSixDimen(
        largeIconSize = 60.dp,
        listPadding = 10.dp,
        columnPadding = 100.dp,
    )

/**
 * As a static local, a change of the provided value recomposes all content under the provider, not
 * only the places that read it.
 */
private val LocalTheSixDimens = staticCompositionLocalOf { compactDimens }

private val defaultColors = TheSixColor()

private val darkColors = TheSixColor(mainBackground = Color(0xFF000000))

private val LocalTheSixColors = staticCompositionLocalOf { defaultColors }

@Composable
fun TheSixGameTheme(content: @Composable () -> Unit) {
    val colors =
        if (isSystemInDarkTheme()) {
            darkColors
        } else {
            defaultColors
        }

    val dimens =
        if (LocalConfiguration.current.screenWidthDp < 480) {
            compactDimens
        } else if (LocalConfiguration.current.screenWidthDp < 960) {
            mediumDimens
        } else {
            expandedDimens
        }

    TemplateTheme {
        // This sits inside TemplateTheme, so these inner providers take precedence over any
        // indication or ripple configuration supplied further out.
        CompositionLocalProvider(
            LocalIndication provides rippleOrIndication(isSystemInDarkTheme()),
            LocalRippleConfiguration provides seslRippleConfiguration(),
            LocalTheSixColors provides colors,
            LocalTheSixDimens provides dimens,
            content = content,
        )
    }
}

@Composable
fun getTheSixColors(): TheSixColor = LocalTheSixColors.current

@Composable
fun getTheSixDimens(): TheSixDimen = LocalTheSixDimens.current
