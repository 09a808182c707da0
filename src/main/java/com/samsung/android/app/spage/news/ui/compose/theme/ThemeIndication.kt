/*
 * Creates one shared indication whose nodes highlight presses from the given interaction source,
 * using the color from getRippleColorOff().
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode

internal object ThemeIndication : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return PressHighlightNode(interactionSource, getRippleColorOff())
    }

    /**
     * Equal only to itself, so the fixed hash of -1 stays consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun hashCode(): Int = -1
}
