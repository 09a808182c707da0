/*
 * Applies the Sesl look to a composable subtree by choosing a color scheme, caching one token set
 * per dark or light mode and nesting providers around the content. The dark flag and color scheme
 * go into composition locals first. Inside those, the converted basic scheme and the tokens go to
 * SeslBasicTheme, then a MaterialTheme takes three roles from the Sesl scheme, and the device text
 * style wraps the content last.
 */
package com.samsung.sesl.compose.foundation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.samsung.sesl.compose.phone.ui.hapticfeedback.heftyHapticFeedbackConstants
import com.samsung.sesl.compose.phone.utils.ext.hasActiveThemePackage

/**
 * Readers outside any SeslTheme get false, and because the local is static, changing the provided
 * value recomposes the whole provided subtree.
 */
public val LocalDarkTheme: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

@Composable
public fun SeslTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    colorScheme: SeslColorScheme = LocalContext.current.let { context ->
        when {
            // An active theme package wins over the dark flag, so darkTheme only picks between the
            // built-in dark and light schemes when no package is active.
            context.hasActiveThemePackage() -> context.seslOpenThemeColorScheme()
            darkTheme -> DarkColorScheme
            else -> LightColorScheme
        }
    },
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val inspectionMode = LocalInspectionMode.current
    // These caches outlive recomposition, so switching dark, then light, then dark again calls
    // schemeFor at most once per mode.
    var lightTokens by remember { mutableStateOf<ThemeTokens?>(null) }
    var darkTokens by remember { mutableStateOf<ThemeTokens?>(null) }
    // One token scheme per mode is created lazily and reused; inspection mode gets none.
    val tokens = remember(darkTheme) {
        // Previews get null tokens, so context.schemeFor() is never read in inspection
        // mode.
        if (inspectionMode) {
            null
        } else if (darkTheme) {
            // The cache slot is chosen by darkTheme, but schemeFor picks its set from the
            // context's night mode.
            darkTokens ?: context.schemeFor().also { darkTokens = it }
        } else {
            lightTokens ?: context.schemeFor().also { lightTokens = it }
        }
    }
    // The style is rebuilt on each recomposition and asks the device for a system font by name.
    val textStyle = TextStyle(fontFamily = FontFamily(Font(DeviceFontFamilyName("sec"))))
    CompositionLocalProvider(
        LocalDarkTheme provides darkTheme,
        LocalColorScheme provides colorScheme
    ) {
        // The conversion reruns only when an unequal color scheme arrives.
        val basicColorScheme = remember(colorScheme) { colorScheme.toBasicColorScheme() }
        SeslBasicTheme(tokens, heftyHapticFeedbackConstants, darkTheme, basicColorScheme) {
            // Only primary, secondary and background are replaced, and every other role comes from
            // the enclosing MaterialTheme.
            MaterialTheme(
                colorScheme = MaterialTheme.colorScheme.copy(
                    primary = SeslTheme.colorScheme.primary,
                    secondary = SeslTheme.colorScheme.mainText,
                    background = SeslTheme.colorScheme.background
                )
            ) {
                ProvideTextStyle(textStyle, content)
            }
        }
    }
}
