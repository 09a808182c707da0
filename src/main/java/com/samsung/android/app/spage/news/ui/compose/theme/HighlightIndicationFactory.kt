package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode

/**
 * IndicationNodeFactory that creates a new highlight node per component.
 * Each node holds its own state (the Animatable driven by the interaction collection loop),
 * so no state is shared between components.
 */
internal object HighlightIndicationFactory : IndicationNodeFactory {
    /**
     * The color is read once per node, so later changes reach only new nodes.
     */
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        InteractionHighlightNode(
            interactionSource = interactionSource,
            color = getRippleColorOff(),
        )

    /**
     * Identity equality with a constant hash lets Compose treat this singleton as unchanged and
     * keep existing nodes.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = -1
}
