package com.samsung.sesl.compose.foundation

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object FeedbackDefaults {
    val pressedColor = Color.Black.copy(alpha = 0.2f)
    val hoveredColor = Color.Black.copy(alpha = 0.1f)
    val linearEasing = CubicBezierEasing(0.0f, 0.0f, 1.0f, 1.0f)
    val emphasizedEasing = CubicBezierEasing(0.17f, 0.17f, 0.67f, 1.0f)

    fun stateAlpha(isPressed: Boolean, isFocused: Boolean, isHovered: Boolean): Float =
        if (isPressed) 1.0f else if (isFocused) 0.8f else if (isHovered) 0.6f else 0.0f

    // A press gets 100 with linearEasing; any other state gets 350 with emphasizedEasing.
    fun animationSpec(isPressed: Boolean): TweenSpec<Float> =
        tween(if (isPressed) 100 else 350, easing = if (isPressed) linearEasing else emphasizedEasing)

    fun colorFor(isPressed: Boolean): Color = if (isPressed) pressedColor else hoveredColor

    // The dark theme takes the pressed colour, the light theme the hovered one.
    @Composable
    fun colors(): Color = colorFor(isSystemInDarkTheme())
}
