package com.samsung.android.app.spage.news.ui.compose.accessibility

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.core.graphics.ColorUtils

import com.samsung.android.app.spage.news.ui.compose.LocalShowButtonBackground
import com.samsung.android.app.spage.news.ui.compose.oneui.containerColor
import com.samsung.android.app.spage.news.ui.compose.oneui.contentColor
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiShapes

/**
 * Provides the text style for [content]; when button backgrounds are shown, the content is
 * highlighted with a text color derived from the container and content colors.
 */
@Suppress("detekt:BackingPropertyName", "detekt:MagicNumber")
@Composable
fun SeslHighlightText(
    containerColor: ButtonColors = ButtonDefaults.textButtonColors(),
    style: TextStyle = LocalTextStyle.current,
    fillMaxSize: Boolean = true,
    content: @Composable (Boolean) -> Unit
) {
    // Both branches read this style, so the content is given containerColor.contentColor as its text color
    // unless the highlight branch replaces the color below.
    CompositionLocalProvider(LocalTextStyle provides style.copy(color = containerColor.contentColor)) {
        if (LocalShowButtonBackground.current) {
            val _shape = OneUiShapes.buttonShape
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
                    // white and anything brighter gets black.
                    isSystemInDarkTheme() && (luminance >= 0.0) && (luminance <= 0.25) -> Color.White

                    isSystemInDarkTheme() -> Color.Black

                    // In light theme only very bright content, above 0.8 (white is 1.0), switches
                    // to black.
                    luminance > 0.8f -> Color.Black

                    else -> Color.White
                }
            }

            // ProvideTextStyle merges with the current style, so only the color changes here.
            ProvideTextStyle(
                TextStyle(
                    color = finalColor,
                )
            ) {
                HighlightContent(_shape, contentColor, content)
            }
        } else {
            // This branch runs only when the flag is off, so content always receives false here.
            content(LocalShowButtonBackground.current)
        }
    }
}

/** The button's shape drawn in the highlight colour behind [content], which is told it is highlighted. */
@Composable
private fun HighlightContent(shape: Shape, color: State<Color>, content: @Composable (Boolean) -> Unit) {
    Box(Modifier.background(color.value, shape)) {
        content(true)
    }
}
