/*
 * Supplies the colours and spacing that following cover composables read through two composition
 * locals. FollowingCoverTheme picks one lazily built colour set by dark mode and one spacing set
 * by the smallest screen width, then provides both with ripple and indication settings to its
 * content. Outside any FollowingCoverTheme, the locals fall back to the default colours and the
 * compact spacing.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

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
import com.samsung.android.app.spage.news.ui.following.cover.common.FollowingCoverBackground

// Screens at least this wide (smallest width, in dp) use the compact spacing
private const val LARGE_SCREEN_WIDTH_DP = 589

private fun provideDefaultColors(): FollowingCoverColor = defaultColors

private fun provideSpacing(): FollowingCoverDimen = compactSpacing

/**
 * Built once on first use, so the blur check in createDefaultColors runs a single time per process
 * and its result is kept afterwards.
 */
private val defaultColors by lazy { createDefaultColors() }

private val fallbackColors by lazy { createFallbackColors() }

/**
 * As a static local, providing a new value recomposes the whole subtree under the provider, not
 * only the places that read it.
 */
internal val localColors = staticCompositionLocalOf { provideDefaultColors() }

private val compactSpacing by lazy { createCompactSpacing() }

private val regularSpacing by lazy { createRegularSpacing() }

internal val localSpacing = staticCompositionLocalOf { provideSpacing() }

@Composable
internal fun FollowingCoverTheme(content: @Composable () -> Unit) {
    val isDarkMode = isSystemInDarkTheme()
    val colors = if (isDarkMode) fallbackColors else defaultColors
    val spacing =
        with(LocalConfiguration.current) {
            // For example, a smallest width of 600dp gets compact spacing (30dp top, 10dp inner
            // and bottom padding), while 411dp gets regular spacing (28dp, 12dp, 12dp).
            if (smallestScreenWidthDp >= LARGE_SCREEN_WIDTH_DP) compactSpacing
            else regularSpacing
        }

    CompositionLocalProvider(
        LocalIndication provides rippleOrIndication(isDarkMode),
        LocalRippleConfiguration provides seslRippleConfiguration(),
        localColors provides colors,
        localSpacing provides spacing,
        content = content,
    )
}

/**
 * Only the empty-item background is set here: one value when blur is supported, otherwise the same
 * value the fallback set always uses.
 */
private fun createDefaultColors(): FollowingCoverColor =
    FollowingCoverColor(
        itemEmptyBackground =
            if (FollowingCoverBackground.isBlurSupported()) Color(0xFF888888)
            else Color(0xFF252528),
    )

private fun createFallbackColors(): FollowingCoverColor =
    FollowingCoverColor(
        itemEmptyBackground = Color(0xFF252528),
    )

private fun createCompactSpacing(): FollowingCoverDimen =
    FollowingCoverDimen(
        sectionPaddingTop = 30.dp,
        itemInnerPadding = 10.dp,
        itemBottomPadding = 10.dp,
    )

private fun createRegularSpacing(): FollowingCoverDimen =
    FollowingCoverDimen(
        sectionPaddingTop = 28.dp,
        itemInnerPadding = 12.dp,
        itemBottomPadding = 12.dp,
    )
