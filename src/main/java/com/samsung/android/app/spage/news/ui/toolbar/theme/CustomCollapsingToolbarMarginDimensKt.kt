/*
 * Defines fixed margin and height presets and picks among them by screen size, then publishes the
 * chosen pair through a static composition local. ProvideCollapsingToolbarDimens uses a caller's
 * dimens when given; otherwise it reads the screen width and height in dp from the configuration.
 * Content beneath it reads the pair via LocalCollapsingToolbarDimens, which falls back to
 * defaultDimens() when no provider is above.
 */
package com.samsung.android.app.spage.news.ui.toolbar.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration

/**
 * ======================================
 * CustomCollapsingToolbar Margins
 * ======================================
 */

val marginsUnder480 = CustomCollapsingToolbarMarginDimens(
    name = "under480",
    backButtonStartMargin = 20,
    moreButtonEndMargin = 20,
    titleStartMargin = 20,
    titleEndMargin = 20,
    collapsedTitleStartMargin = 20,
)

/**
 * Chosen for screen widths from 480 dp up to, but not including, 960 dp.
 */
val marginsUnder960 = CustomCollapsingToolbarMarginDimens(
    name = "under960",
    backButtonStartMargin = 24,
    moreButtonEndMargin = 24,
    titleStartMargin = 24,
    titleEndMargin = 24,
    collapsedTitleStartMargin = 24,
)

val marginsAbove960 = CustomCollapsingToolbarMarginDimens(
    name = "above960",
    backButtonStartMargin = 32,
    moreButtonEndMargin = 32,
    titleStartMargin = 32,
    titleEndMargin = 32,
    collapsedTitleStartMargin = 32,
)

/**
 * ======================================
 * CustomCollapsingToolbar Heights
 * ======================================
 */

val heightUnder412h = CustomCollapsingToolbarHeightDimens(
    name = "under412h",
    fixedTopGuideLineBegin = 24,
    minHeight = 80,
    maxHeight = 140,
)

val heightAbove412h = CustomCollapsingToolbarHeightDimens(
    name = "above412h",
    fixedTopGuideLineBegin = 40,
    minHeight = 104,
    maxHeight = 164,
)

/**
 * Because this local is static, providing a new value recomposes everything under the provider,
 * not only the readers.
 */
val LocalCollapsingToolbarDimens = staticCompositionLocalOf {
    defaultDimens()
}

fun defaultDimens(): CustomCollapsingToolbarDimens {
    return CustomCollapsingToolbarDimens(marginsUnder480, heightAbove412h)
}

@Composable
fun ProvideCollapsingToolbarDimens(
    dimens: CustomCollapsingToolbarDimens? = null,
    content: @Composable () -> Unit,
) {
    // A non-null dimens supplies both halves, so the configuration is read only when dimens is
    // null. For example, a width of 600 dp fails the < 480 check and passes the < 960 check,
    // giving marginsUnder960.
    val marginDimens = dimens?.marginDimens ?: when {
        LocalConfiguration.current.screenWidthDp < 480 -> marginsUnder480
        LocalConfiguration.current.screenWidthDp < 960 -> marginsUnder960
        else -> marginsAbove960
    }
    // A height of exactly 412 dp counts as tall and gets heightAbove412h.
    val heightDimens = dimens?.heightDimens ?: when {
        LocalConfiguration.current.screenHeightDp < 412 -> heightUnder412h
        else -> heightAbove412h
    }
    // Keyed on both halves, so the pair is rebuilt whenever the configuration or dimens change.
    val compositionDimens = remember(marginDimens, heightDimens) {
        CustomCollapsingToolbarDimens(marginDimens, heightDimens)
    }
    CompositionLocalProvider(
        LocalCollapsingToolbarDimens provides compositionDimens,
        content = content,
    )
}
