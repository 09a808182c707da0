package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.samsung.android.app.spage.news.ui.compose.theme.buttonIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

/**
 * There is no default. Reading this outside NewsDetailBottomBarTheme throws.
 */
val LocalBottomBarPadding = staticCompositionLocalOf { defaultBottomBarPadding() }

private fun defaultBottomBarPadding(): NewsDetailBottomBarConfig {
    error("noLocalComposition")
}

private val darkBottomBarColors = NewsDetailBottomBarColor(
    backgroundColor = Color(color = 0xFF000000),
    shadowColor = Color(color = 0x0D010102),
    horizontalLineColor = Color(color = 0xFF010102),
)

private val lightBottomBarColors = NewsDetailBottomBarColor(
    backgroundColor = Color(color = 0xFFFFFFFF),
    shadowColor = Color(color = 0x40FAFAFF),
    horizontalLineColor = Color(color = 0xFFFFFFFF),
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
    // Indication and ripple take the negated flag, matching the inverted color choice below.
    val indication = buttonIndication(!isWhiteTheme)
    val ripple = seslRippleConfiguration(!isWhiteTheme)

    // remember keeps one config instance across recompositions. A new instance would recompose all
    // of the content under this static local.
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
