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
 * Applies the SESL recoil effect with the given [scale], feedback [shape] and [color].
 */
@Composable
fun Modifier.seslRecoil(
    scale: Float,
    shape: Shape?,
    color: Color,
    interactionSource: MutableInteractionSource,
    enabled: Boolean = true,
): Modifier {
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // The element's activate flag is true for either a press or a touch-down.
    val isTouched by interactionSource.seslCollectIsTouchDownAsState()

    // Unlike seslFeedback, this chain also adds touchable. It shares interactionSource with
    // hoverable and focusable, and the states collected above read from that shared source.
    return this
        // Add hover, focus and touch handling
        .hoverable(interactionSource, enabled)
        .focusable(
            enabled = enabled, interactionSource = interactionSource
        )
        .touchable(enabled, interactionSource)
        .then(SeslRecoilModifierElement(
            isPressed or isTouched,
            isFocused,
            isHovered,
            enabled,
            scale,
            color.takeOrElse { FeedbackDefaults.colors() },
            shape
        ))
}

/**
 * Modifier specifically designed to provide SESL motion experiences within applications.
 *
 * ## Style Your Touch Interactions
 *
 * Apply different interaction styles based on your needs with previously defined [RecoilPreset]:
 *
 * ```kotlin
 * // List item recoil
 * Modifier.seslRecoilStyle(RecoilPreset.List)
 * ```
 *
 * For custom styling, use [seslRecoil] directly
 *
 * @param style Predefined input [RecoilPreset] styles
 * @param shape Customize the shape of the effect, or null for no feedback shape
 * @param color Customize the color of the effect
 * @param enabled Controls whether the effect changes to reflect user input
 * @param interactionSource [MutableInteractionSource] remembered to the modifier state
 */
@Composable
fun Modifier.seslRecoilStyle(
    style: RecoilPreset = RecoilPreset.List,
    shape: Shape? = RectangleShape,
    color: Color = Color.Unspecified,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
): Modifier {
    // Presets that don't use the shape themselves draw it through a separate feedback layer
    return this.then(
        if (!style.usesShape && shape != null) {
            // The feedback layer and the recoil share interactionSource, enabled and color, so
            // both react to the same input. The recoil then gets a null shape. With a null shape
            // and a preset that does not use it, no feedback layer is added at all.
            Modifier.seslFeedback(shape, color, enabled, interactionSource)
        } else Modifier
    ).seslRecoil(
        style.scale,
        shape = if (style.usesShape) shape else null,
        color,
        interactionSource,
        enabled
    )
}
