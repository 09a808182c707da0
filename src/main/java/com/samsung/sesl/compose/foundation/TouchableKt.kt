package com.samsung.sesl.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/**
 * Emits press interactions to [interactionSource] while the component is touched.
 *
 * A press is emitted when the pointer goes down; a release or a cancel for it is emitted
 * when the pointer goes up or leaves the component.
 *
 * @param enabled Whether touches are handled by this modifier.
 * @param interactionSource [MutableInteractionSource] that receives the press interactions.
 * @param onTouchDown Called with whether a press interaction is set.
 */
fun Modifier.touchable(
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    onTouchDown: ((Boolean) -> Unit)? = null,
) = this then SeslTouchableModifierElement(
    enabled = enabled,
    interactionSource = interactionSource,
    onTouchDown = onTouchDown,
)
