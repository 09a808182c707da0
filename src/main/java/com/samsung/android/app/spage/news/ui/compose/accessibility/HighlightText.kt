package com.samsung.android.app.spage.news.ui.compose.accessibility

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.d_2
import androidx.compose.material3.e_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.b1
import androidx.compose.ui.text.TextStyle
import androidx.core.graphics.ColorUtils

import com.samsung.android.app.spage.news.ui.compose.LocalShowButtonBackground
import com.samsung.android.app.spage.news.ui.compose.oneui.containerColor
import com.samsung.android.app.spage.news.ui.compose.oneui.contentColor
import com.samsung.sesl.compose.component.tokens.l_2
import com.samsung.sesl.compose.foundation.shape.a_2

/**
 * Provides the text style for [content]; when button backgrounds are shown, the content is
 * highlighted with a text color derived from the container and content colors.
 */
@Suppress("detekt:BackingPropertyName", "detekt:MagicNumber")
@Composable
fun SeslHighlightText(
    containerColor: d_2 = e_2.l(),
    style: TextStyle = LocalTextStyle.current,
    fillMaxSize: Boolean = true,
    content: @Composable (Boolean) -> Unit
) {
    val _dimensions = b1.i().current
    val _buttonStyle = b1.d().current

    // Both branches read this style, so the content is given containerColor.e() as its text color
    // unless the highlight branch replaces the color below.
    CompositionLocalProvider(LocalTextStyle provides style.copy(color = containerColor.e())) {
        if (LocalShowButtonBackground.current) {
            val _shape = a_2.e(ButtonRadius.largeIncreased)
            val contentColor = contentColor(containerColor = containerColor, fillMaxContainer = fillMaxSize)
            val buttonBackgroundColor = containerColor(containerColor = containerColor, fillMaxContainer = fillMaxSize)

            val currentContentColor = contentColor.value

            val luminance = ColorUtils.calculateLuminance(currentContentColor.toArgb())

            // An explicit background color wins, and the luminance rules below apply only when it
            // is Color.Unspecified.
            val finalColor: Color = if (buttonBackgroundColor.value != Color.Unspecified) {
                buttonBackgroundColor.value
            } else {
                when {
                    // Luminance runs from 0 to 1. In dark theme, content at or below 0.25 gets
                    // l_2.n() and anything brighter gets l_2.s().
                    isSystemInDarkTheme() && (luminance >= 0.0) && (luminance <= 0.25) -> l_2.n()

                    isSystemInDarkTheme() -> l_2.s()

                    // In light theme only very bright content, above 0.8 (white is 1.0), switches
                    // to l_2.s().
                    luminance > 0.8f -> l_2.s()

                    else -> l_2.n()
                }
            }

            // ProvideTextStyle merges with the current style, so only the color changes here.
            ProvideTextStyle(
                TextStyle(
                    color = finalColor,
                )
            ) {
                HighlightContent(_shape, _dimensions, _buttonStyle, contentColor, content)
            }
        } else {
            // This branch runs only when the flag is off, so content always receives false here.
            content(LocalShowButtonBackground.current)
        }
    }
}
