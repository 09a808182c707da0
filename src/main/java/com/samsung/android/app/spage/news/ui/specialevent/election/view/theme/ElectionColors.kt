package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// The Kotlin copy of ElectionColors.java, which Java can't build: it calls the colour class's
// constructor in its synthetic form and Compose under minified names.

object ElectionColors {
    val lightColors: ElectionThemeColor by lazy { buildLightColors() }

    val darkColors: ElectionThemeColor by lazy { buildDarkColors() }

    // Composition local that falls back to the light palette.
    val localColors: ProvidableCompositionLocal<ElectionThemeColor> = staticCompositionLocalOf { defaultColors }

    /**
     * The fallback is always the light palette; dark colours appear only where a caller provides
     * darkColors.
     */
    val defaultColors: ElectionThemeColor
        get() = lightColors

    // Dark and light differ only in their name and their colour value; each is built once by its
    // lazy.
    fun buildDarkColors() = ElectionThemeColor("dark", Color(0xFFFAFAFF))

    fun buildLightColors() = ElectionThemeColor("light", Color(0xFF252528))
}
