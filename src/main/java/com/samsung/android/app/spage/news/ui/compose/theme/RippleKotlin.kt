package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.Indication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.news.ui.compose.util.VersionUtilsKt

// The Kotlin copies of SeslRippleConfigurationKt.java and ButtonIndicationKt.java, which Java
// can't build: the ripple configurations are made through a constructor that Java only reaches in
// its synthetic form, and the default ripple comes from a Compose function whose JVM name
// (value-class mangled) Java can't call. The getter names are those the callers use.

@get:JvmName("rippleColorOnValue")
val rippleColorOn = Color(0x33FFFFFF)

@get:JvmName("rippleColorOffValue")
val rippleColorOff = Color(0x1A000000)

fun getRippleColorOn(): Color = rippleColorOn

fun getRippleColorOff(): Color = rippleColorOff

/**
 * RippleAlpha takes dragged, focused, hovered and pressed alphas in that order, so hover draws
 * no ripple; the second config uses half the alphas of the first.
 */
val enabledRippleConfig = RippleConfiguration(rippleColorOn, RippleAlpha(0.2f, 0.2f, 0.0f, 0.2f))
val disabledRippleConfig = RippleConfiguration(rippleColorOff, RippleAlpha(0.1f, 0.1f, 0.0f, 0.1f))

/**
 * Dark theme selects enabledRippleConfig and light theme selects disabledRippleConfig, whatever
 * the names suggest.
 */
@Composable
fun seslRippleConfiguration(darkTheme: Boolean = isSystemInDarkTheme()): RippleConfiguration =
    if (darkTheme) enabledRippleConfig else disabledRippleConfig

fun rippleOrIndication(visible: Boolean, enabled: Boolean = false): Indication {
    // Below API 29 a default ripple is returned, and both visible and enabled are ignored.
    if (!VersionUtilsKt.isQOrLater()) {
        return ripple()
    }
    if (visible) {
        return if (enabled) SecRippleIndication else SecPressIndication
    }
    return if (enabled) HighlightIndicationFactory else ThemeIndication
}
