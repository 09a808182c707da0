package com.samsung.sesl.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.node.ModifierNodeElement

/**
 * Modifier element that creates and updates a [TouchableModifierNode].
 */
internal class SeslTouchableModifierElement(
    val enabled: Boolean,
    val interactionSource: MutableInteractionSource,
    val onTouchDown: ((Boolean) -> Unit)?,
    ) : ModifierNodeElement<TouchableModifierNode>() {

    /**
     * Create the Modifier.Node instance
     */
    override fun create() = TouchableModifierNode(enabled, interactionSource, onTouchDown)

    /**
     * Updates properties of [node]
     */
    override fun update(node: TouchableModifierNode) {
        node.enabled = enabled
        node.interactionSource = interactionSource
        // onTouchDown is handed to the node as its pressed-changed callback.
        node.onPressedChanged = onTouchDown
    }

    /**
     * Returns `true` if [other] is equal to this element, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeslTouchableModifierElement) return false

        if (enabled != other.enabled) return false
        if (interactionSource != other.interactionSource) return false
        // Function values use equals, which for a lambda is normally identity. Passing a new
        // lambda instance on each recomposition makes the element unequal, so update runs each
        // time.
        if (onTouchDown != other.onTouchDown) return false

        return true
    }

    /**
     * Returns a hash code value for this object.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + interactionSource.hashCode()
        // A null callback hashes to 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (onTouchDown?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns a string representation of this element.
     */
    override fun toString(): String {
        return "SeslTouchableModifierElement(enabled=$enabled, interactionSource=$interactionSource, onTouchDown=$onTouchDown)"
    }
}
