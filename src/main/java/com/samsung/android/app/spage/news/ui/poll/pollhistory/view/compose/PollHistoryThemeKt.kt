/*
 * Supplies poll history colors to composed content through a composition local. It picks the dark
 * or light set from the system dark-theme setting each time it composes.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

private val LightColors = PollHistoryColor()

private val DarkColors = PollHistoryColor(
    itemBackground = Color(0xFF17171A)
)

/**
 * Content read outside PollHistoryTheme gets the light colors. Because the local is static, a new
 * provided value recomposes all provided content rather than tracking individual readers.
 */
val LocalPollHistoryColors = staticCompositionLocalOf { LightColors }

@Composable
fun PollHistoryTheme(
    content: @Composable () -> Unit
) {
    val colors =
        if (isSystemInDarkTheme()) DarkColors else LightColors
    CompositionLocalProvider(
        LocalPollHistoryColors provides colors,
        content = content
    )
}
