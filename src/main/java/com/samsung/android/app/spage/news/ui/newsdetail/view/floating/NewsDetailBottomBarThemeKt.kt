/*
 * Provides the bar's theme through composition locals: ripple, indication, a spacing config and a
 * colour set chosen by isWhiteTheme. Both custom locals default to a factory that throws, so
 * reading them outside NewsDetailBottomBarTheme fails at composition. The object at the end wraps
 * those reads as read-only composable getters.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

/**
 * A static local recomposes everything under the provider when its value changes. That is
 * acceptable here because the provided value is remembered.
 */
val LocalBottomBarPadding = staticCompositionLocalOf { defaultBottomBarPadding() }

private fun defaultBottomBarPadding(): NewsDetailBottomBarConfig {
    error("noLocalComposition")
}

/**
 * Used when isWhiteTheme is true. The follow background's alpha byte 0x0D (13/255, about 5%) gives
 * only a faint tint.
 */
private val darkBottomBarColors = NewsDetailBottomBarColor(
    iconTintColor = Color(color = 0xFF000000),
    followButtonBg = Color(color = 0x0D010102),
    followTextColor = Color(color = 0xFF010102),
)

/**
 * Used on the non-white theme. Alpha 0x40 is 64/255, about 25%.
 */
private val lightBottomBarColors = NewsDetailBottomBarColor(
    iconTintColor = Color(color = 0xFFFFFFFF),
    followButtonBg = Color(color = 0x40FAFAFF),
    followTextColor = Color(color = 0xFFFFFFFF),
)

val LocalBottomBarColors = staticCompositionLocalOf { defaultBottomBarColors() }

private fun defaultBottomBarColors(): NewsDetailBottomBarColor {
    error("noLocalComposition")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NewsDetailBottomBarTheme(
    isWhiteTheme: Boolean,
    content: @Composable () -> Unit,
) {
    val indication = rippleOrIndication(!isWhiteTheme)
    val ripple = seslRippleConfiguration(!isWhiteTheme)

    // remember keeps one config instance across recompositions, so the static local is not
    // re-provided with a new object.
    val padding = remember { NewsDetailBottomBarConfig() }

    CompositionLocalProvider(
        LocalIndication provides indication,
        LocalRippleConfiguration provides ripple,
        LocalBottomBarPadding provides padding,
        LocalBottomBarColors provides if (isWhiteTheme) darkBottomBarColors else lightBottomBarColors,
    ) {
        content()
    }
}

/**
 * The bar's config and colours as [NewsDetailBottomBarTheme] provides them (the Kotlin copy of
 * NewsDetailBottomBarTheme.java, whose Compose calls Java can't make).
 */
object NewsDetailBottomBarTheme {
    val color: NewsDetailBottomBarColor
        @Composable @ReadOnlyComposable get() = LocalBottomBarColors.current

    val config: NewsDetailBottomBarConfig
        @Composable @ReadOnlyComposable get() = LocalBottomBarPadding.current
}
