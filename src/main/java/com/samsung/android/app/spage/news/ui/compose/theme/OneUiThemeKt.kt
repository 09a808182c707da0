/*
 * Wraps content in SeslTheme and provides a ripple configuration and the Sec font family to it. In
 * inspection mode the default family from AppFonts is used; otherwise the family already provided
 * by an outer composition is passed through unchanged.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode

import com.samsung.android.app.spage.news.ui.sesl.SeslTheme

@Composable
fun OneUiTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val isOral = LocalInspectionMode.current
    val secFontFamily = if (isOral) {
        AppFonts.defaultSecFontFamily()
    } else {
        AppFonts.localSecFontFamily().current
    }
    SeslTheme {
        CompositionLocalProvider(
            LocalRippleConfiguration provides seslRippleConfiguration(),
            AppFonts.localSecFontFamily() provides secFontFamily,
            content = content
        )
    }
}
