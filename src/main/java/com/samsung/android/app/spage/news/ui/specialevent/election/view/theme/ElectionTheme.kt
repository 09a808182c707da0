package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme

/**
 * Entry point for the election theme
 *
 * Provides the election colors (by dark mode) and the typography and dimensions (by screen width)
 * to the content, which is shown inside the template theme.
 */
@Composable
fun ElectionTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Colors are chosen again on each composition, so a change to darkTheme takes effect at once.
    val colors = if (darkTheme) ElectionColors.darkColors else ElectionColors.lightColors

    val config = LocalConfiguration.current
    // remember has no key, so the bucket is chosen once from the first screen width and kept while
    // this stays in composition. The buckets are under 480dp, under 960dp, and everything wider.
    val dimens: ElectionThemeDimen = remember {
        when {
            config.screenWidthDp < 480 -> ElectionDimens.dimens480
            config.screenWidthDp < 960 -> ElectionDimens.dimens960
            else -> ElectionDimens.dimensAbove960
        }
    }
    // Typography splits only at 480dp. A 600dp screen gets large typography but the middle dimens
    // bucket.
    val typography: ElectionThemeTypography = remember {
        if (config.screenWidthDp < 480) {
            ElectionTypography.typographyNormal
        } else {
            ElectionTypography.typographyLarge
        }
    }

    CompositionLocalProvider(
        ElectionColors.localColors provides colors,
        ElectionTypography.localTypography provides typography,
        ElectionDimens.localDimens provides dimens
    ) {
        // The election locals wrap TemplateTheme, so content sees both the election values and the
        // template theme.
        TemplateTheme(darkTheme, content)
    }
}

/**
 * The election colors provided by [ElectionTheme]
 */
@get:Composable
val ElectionThemeColors: ElectionThemeColor
    get() = ElectionTheme.color

/**
 * The election dimensions provided by [ElectionTheme]
 */
@get:Composable
val ElectionThemeDimens: ElectionThemeDimen
    get() = ElectionTheme.dimen

/**
 * The election typographies provided by [ElectionTheme]
 */
@get:Composable
val ElectionThemeTypographies: ElectionThemeTypography
    get() = ElectionTheme.typography

// The Kotlin copy of ElectionTheme.java (the compiled getters of the composition locals, which
// Java can't call).
object ElectionTheme {
    val color: ElectionThemeColor
        @Composable get() = ElectionColors.localColors.current

    // When nothing is provided, the result is the under480 dimensions.
    val dimen: ElectionThemeDimen
        @Composable get() = ElectionDimens.localDimens.current

    // When nothing is provided, the normal typography is returned.
    val typography: ElectionThemeTypography
        @Composable get() = ElectionTypography.localTypography.current
}
