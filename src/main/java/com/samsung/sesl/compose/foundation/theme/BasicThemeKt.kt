/*
 * Sets up the composition locals that SESL components read: a color scheme chosen from darkTheme,
 * design tokens merged with context-derived fallbacks, haptic feedback, and a sound-effect state
 * tied to the current view. Everything inside content sees these values.
 */
package com.samsung.sesl.compose.foundation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView

import com.samsung.sesl.compose.ui.hapticfeedback.SeslHapticFeedbackConstants
import com.samsung.sesl.compose.ui.hapticfeedback.ViewHapticFeedback
import com.samsung.sesl.compose.ui.platform.LocalSeslSoundEffect
import com.samsung.sesl.compose.ui.soundeffect.SoundEffectState

@Composable
fun SeslBasicTheme(
    themeTokens: ThemeTokens? = null,
    hapticFeedback: SeslHapticFeedbackConstants? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    colorScheme: SeslBasicColorScheme = if (darkTheme) darkColors else lightColors,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val view = LocalView.current
    // When constants are supplied, the inherited haptic feedback is wrapped together with the
    // view; otherwise it is passed through unchanged.
    val hapticFeedbackBasic = if (hapticFeedback != null) {
        ViewHapticFeedback(
            LocalHapticFeedback.current,
            view,
            hapticFeedback
        )
    } else {
        LocalHapticFeedback.current
    }

    // Keyed only on themeTokens, so the merge reruns when that argument changes but not when the
    // context does; a null themeTokens is still handed to withFallback.
    val mergedTokens = remember(themeTokens) {
        themeTokens.withFallback(context.schemeFor())
    }

    CompositionLocalProvider(
        LocalBasicColorScheme provides colorScheme,
        LocalSeslTokens provides mergedTokens,
        LocalHapticFeedback provides hapticFeedbackBasic,
        LocalSeslSoundEffect provides SoundEffectState(view),
    ) {
        content()
    }
}
