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
    val colors = if (darkTheme) ElectionColors.getDarkColors() else ElectionColors.getLightColors()

    val config = LocalConfiguration.current
    // remember has no key, so the bucket is chosen once from the first screen width and kept while
    // this stays in composition. The buckets are under 480dp, under 960dp, and everything wider.
    val dimens: ElectionThemeDimen = remember {
        when {
            config.screenWidthDp < 480 -> ElectionDimens.getDimens480()
            config.screenWidthDp < 960 -> ElectionDimens.getDimens960()
            else -> ElectionDimens.getDimensAbove960()
        }
    }
    // Typography splits only at 480dp. A 600dp screen gets large typography but the middle dimens
    // bucket.
    val typography: ElectionThemeTypography = remember {
        if (config.screenWidthDp < 480) {
            ElectionTypography.getTypographyNormal()
        } else {
            ElectionTypography.getTypographyLarge()
        }
    }

    CompositionLocalProvider(
        ElectionColors.getLocalColors() provides colors,
        ElectionTypography.getLocalTypography() provides typography,
        ElectionDimens.getLocalDimens() provides dimens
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
    get() = ElectionTheme.getColors()

/**
 * The election dimensions provided by [ElectionTheme]
 */
@get:Composable
val ElectionThemeDimens: ElectionThemeDimen
    get() = ElectionTheme.getDimens()

/**
 * The election typographies provided by [ElectionTheme]
 */
@get:Composable
val ElectionThemeTypographies: ElectionThemeTypography
    get() = ElectionTheme.getTypographies()
