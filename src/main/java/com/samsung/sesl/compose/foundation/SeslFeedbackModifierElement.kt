package com.samsung.sesl.compose.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement

/**
 * Creates a Modifier element that controls the touch feedback effect of the SESL component
 *
 * @param activate State indicating whether the object is currently activated.
 * @param focused State indicating whether the object is currently focused.
 * @param hovered State indicating whether the object is currently hovered.
 * @param enabled State indicating whether the object is currently enabled.
 * @param color The [Color] representing the basic color of the feedback.
 * @param shape The [Shape] representing the basic shape of the feedback.
 */
internal class SeslFeedbackModifierElement(
    val activate: Boolean,
    val focused: Boolean,
    val hovered: Boolean,
    val enabled: Boolean,
    val color: Color,
    val shape: Shape,
) : ModifierNodeElement<TouchIndicatorNode>() {

    /**
     * Create the Modifier.Node instance
     */
    override fun create() = TouchIndicatorNode(InteractionState(activate, focused, hovered), { enabled }, { shape }, { color })

    /**
     * Updates properties of [node]
     */
    override fun update(node: TouchIndicatorNode) {
        // Compose calls update only when the new element is not equal to the one already attached.
        // Every field is therefore pushed back into the existing node, not just the changed ones.
        node.interactionState = InteractionState(activate, focused, hovered)
        node.shape = { shape }
        node.color = { color }
        node.enabled = { enabled }
    }

    /**
     * Returns `true` if [other] is equal to this element, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Every constructor field must be compared here. A field left out would stop a change to
        // it from triggering update, and the node would keep the stale value.
        if (this === other) return true
        if (other !is SeslFeedbackModifierElement) return false

        if (activate != other.activate) return false
        if (focused != other.focused) return false
        if (hovered != other.hovered) return false
        if (enabled != other.enabled) return false
        if (color != other.color) return false
        if (shape != other.shape) return false

        return true
    }

    /**
     * Returns a hash code value for this object.
     */
    override fun hashCode(): Int {
        // This hashes the same six fields that equals compares, so equal elements always have
        // equal hash codes.
        var result = activate.hashCode()
        result = 31 * result + focused.hashCode()
        result = 31 * result + hovered.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + shape.hashCode()
        return result
    }

    /**
     * Returns a string representation of this element.
     */
    override fun toString(): String {
        return "SeslFeedbackModifierElement(activate=$activate, focused=$focused, hovered=$hovered, enabled=$enabled, color=$color, shape=$shape)"
    }
}
