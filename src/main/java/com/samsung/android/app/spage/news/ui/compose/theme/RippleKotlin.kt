package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.Indication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

// Kotlin callers reach the ripple members of the compiled Java files beside this one
// (SeslRippleConfigurationKt, ButtonIndicationKt) under their Kotlin names.

val rippleColorOn: Color
    @JvmName("rippleColorOnValue") get() = Color(SeslRippleConfigurationKt.getRippleColorOn().toULong())

val rippleColorOff: Color
    @JvmName("rippleColorOffValue") get() = Color(SeslRippleConfigurationKt.getRippleColorOff().toULong())

fun getRippleColorOn(): Color = rippleColorOn

fun getRippleColorOff(): Color = rippleColorOff

@Composable
fun seslRippleConfiguration(darkTheme: Boolean = isSystemInDarkTheme()): RippleConfiguration =
    SeslRippleConfigurationKt.seslRippleConfiguration(darkTheme, currentComposer, 0, 0)

fun rippleOrIndication(visible: Boolean, enabled: Boolean = false): Indication =
    ButtonIndicationKt.rippleOrIndication(visible, enabled)
