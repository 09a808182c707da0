/*
 * Provides a GlanceCardConfig to card content through a static composition local.
 * NewsGlanceCardTheme picks the config from the current grid default and provides it, and views
 * read it back with getConfig, so those views must run inside the theme.
 */
package com.samsung.android.app.spage.news.ui.widget.glance.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.glance.oneui.template.LocalGridDefault

internal val LocalGlanceCardConfig =
    staticCompositionLocalOf { defaultGlanceCardConfig() }

/**
 * Runs only when the local is read with no provider above it, so reading the config outside
 * NewsGlanceCardTheme throws an IllegalStateException.
 */
internal fun defaultGlanceCardConfig(): GlanceCardConfig = error("noLocalComposition")

@Composable
internal fun NewsGlanceCardTheme(content: @Composable () -> Unit) {
    val gridTypeAdapter = LocalGridDefault.current
    val configForTheme = NewsGlanceCardConfigs().getConfigForTheme(gridTypeAdapter)
    CompositionLocalProvider(
        LocalGlanceCardConfig provides configForTheme
    ) {
        content()
    }
}

/**
 * The config that NewsGlanceCardTheme provides to its content.
 */
internal object NewsGlanceCardTheme {
    @Composable
    fun getConfig(): GlanceCardConfig = LocalGlanceCardConfig.current
}
