/*
 * Supplies a press indication: each interaction source gets a PressHighlightNode tinted with
 * rippleColorOn. Identity equality and a constant hash code make every reference to this object
 * compare equal.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode

object SecPressIndication : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return PressHighlightNode(interactionSource, rippleColorOn)
    }

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -1
}
