/*
 * Composable wrapper that forwards to the library SeslTheme, with defaults for the dark flag and
 * the color scheme.
 */
package com.samsung.android.app.spage.news.ui.sesl

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.samsung.sesl.compose.foundation.theme.SeslColorScheme
import com.samsung.sesl.compose.foundation.theme.createDarkColorScheme
import com.samsung.sesl.compose.foundation.theme.createLightColorScheme

/**
 * SESL theme entry point; by default the color scheme follows the system dark mode.
 */
@Composable
fun SeslTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    colorScheme: SeslColorScheme =
        if (useDarkTheme) {
            // This default applies only when the caller passes no colorScheme; a caller-supplied
            // scheme is used whatever useDarkTheme says.
            createDarkColorScheme()
        } else {
            createLightColorScheme()
        },
    content: @Composable () -> Unit,
) {
    // The fully qualified name makes the call reach the library function instead of recursing into
    // this same-named one.
    com.samsung.sesl.compose.foundation.theme.SeslTheme(
        useDarkTheme,
        colorScheme,
        content,
    )
}
