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
 * @param scale The [Float] scale of the recoil effect.
 * @param feedbackColor The [Color] representing the basic color of the feedback.
 * @param feedbackShape The [Shape] representing the basic shape of the feedback.
 */
internal class SeslRecoilModifierElement(
    val activate: Boolean,
    val focused: Boolean,
    val hovered: Boolean,
    val enabled: Boolean,
    val scale: Float,
    val feedbackColor: Color,
    val feedbackShape: Shape?,
) : ModifierNodeElement<TouchRippleNode>() {

    /**
     * Create the Modifier.Node instance
     */
    override fun create() = TouchRippleNode(InteractionState(activate, focused, hovered), enabled, scale, feedbackShape, feedbackColor)

    /**
     * Updates properties of [node]
     */
    override fun update(node: TouchRippleNode) {
        // The scale value is applied to the node as its radius.
        node.radius = scale
        node.interactionState = InteractionState(activate, focused, hovered)
        node.shape = feedbackShape
        node.color = feedbackColor
        node.enabled = enabled
    }

    /**
     * Returns `true` if [other] is equal to this element, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeslRecoilModifierElement) return false

        if (activate != other.activate) return false
        if (focused != other.focused) return false
        if (hovered != other.hovered) return false
        if (enabled != other.enabled) return false
        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This keeps equals
        // consistent with Float.hashCode, which would break with plain == (NaN != NaN).
        if (scale.compareTo(other.scale) != 0) return false
        if (feedbackColor != other.feedbackColor) return false
        // feedbackShape may be null, and two null shapes count as equal.
        if (feedbackShape != other.feedbackShape) return false

        return true
    }

    /**
     * Returns a hash code value for this object.
     */
    override fun hashCode(): Int {
        var result = activate.hashCode()
        result = 31 * result + focused.hashCode()
        result = 31 * result + hovered.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + feedbackColor.hashCode()
        // A null shape hashes to 0, matching equals treating two nulls as equal.
        result = 31 * result + (feedbackShape?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns a string representation of this element.
     */
    override fun toString(): String {
        return "SeslRecoilModifierElement(activate=$activate, " +
                "focused=$focused, " +
                "hovered=$hovered, " +
                "enabled=$enabled, " +
                "scale=$scale, " +
                "feedbackColor=$feedbackColor, " +
                "feedbackShape=$feedbackShape)"
    }
}
