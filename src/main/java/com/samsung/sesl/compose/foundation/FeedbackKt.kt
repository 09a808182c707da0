/*
 * Builds the touch feedback modifier. Pressed, focus, hover and touch-down state are read from one
 * interaction source, and hoverable and focusable are added so hover and focus events reach that
 * same source. A SeslFeedbackModifierElement is then appended with that state, the shape and the
 * color, where Color.Unspecified is replaced by FeedbackDefaults.colors(). The element compares by
 * value, so its node is updated only when one of these inputs changes.
 */
package com.samsung.sesl.compose.foundation

import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import com.samsung.sesl.compose.foundation.interaction.seslCollectIsTouchDownAsState

/**
 * Applies the SESL touch feedback effect with the given [shape] and [color].
 */
@Composable
fun Modifier.seslFeedback(
    shape: Shape = RectangleShape,
    color: Color = Color.Unspecified,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
): Modifier {
    // Pressed and touched are combined into one activate flag below, so either one alone triggers
    // the effect.
    val isActivate by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isTouched by interactionSource.seslCollectIsTouchDownAsState()

    // Add hover and focus handling
    return hoverable(interactionSource, enabled).focusable(
        enabled = enabled, interactionSource = interactionSource
    ).then(SeslFeedbackModifierElement(
        isActivate or isTouched,
        isFocused,
        isHovered,
        enabled,
        color.takeOrElse { FeedbackDefaults.colors() },
        shape = shape,
    ))
}
