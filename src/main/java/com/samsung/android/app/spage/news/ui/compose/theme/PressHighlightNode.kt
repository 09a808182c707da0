/*
 * Draws a focus highlight over a component's content: Focus fades an overlay in to 80% of the
 * color's alpha, Unfocus fades it out, and other interactions are ignored. Event collection starts
 * on attach in the node's coroutine scope. collectLatest cancels an in-flight animation whenever a
 * newer event arrives, and draw paints the current animated color each frame.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import com.samsung.android.app.spage.news.ui.compose.modifier.AnimationSpecs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class PressHighlightNode(
    private val interactionSource: InteractionSource,
    private val color: Color,
) : Modifier.Node(), DrawModifierNode {
    /**
     * Starts transparent, so nothing is drawn over the content until the first Focus event.
     */
    private val alpha = Animatable(Color.Transparent)

    override fun onAttach() {
        coroutineScope.launch {
            interactionSource.interactions.collectLatest { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> animateToState(true)
                    is FocusInteraction.Unfocus -> fadeOutHighlight()
                }
            }
        }
    }

    private suspend fun animateToState(pressed: Boolean) {
        // Stopping and then snapping to transparent makes every fade-in restart from zero rather
        // than from a partly faded color.
        if (alpha.isRunning) alpha.stop()
        alpha.snapTo(Color.Transparent)

        // The only caller passes true, so the target is 80% of the base alpha; for example, 0.5
        // becomes 0.4.
        val targetColor = if (pressed) color.copy(alpha = color.alpha * 0.8f) else color

        alpha.animateTo(
            targetColor,
            tween(durationMillis = AnimationSpecs.getFadeDuration(true), easing = AnimationSpecs.getFadeEasing(true)),
        )
    }

    private suspend fun fadeOutHighlight() {
        if (alpha.isRunning) alpha.stop()
        // When no highlight is showing, the fade-out starts from the full base color, so an
        // Unfocus with no visible highlight still shows a visible fade.
        if (alpha.value == Color.Transparent) alpha.snapTo(color)

        alpha.animateTo(
            targetValue = Color.Transparent,
            animationSpec =
                tween(
                    durationMillis =
                        AnimationSpecs
                            .getFadeDuration(false),
                    delayMillis = 0,
                    easing = AnimationSpecs.getFadeEasing(false),
                ),
        )
    }

    override fun ContentDrawScope.draw() {
        drawContent()
        // Painted after the content and across the full node size, so the overlay tints everything
        // the node draws.
        drawRect(color = alpha.value, topLeft = Offset.Zero, size = size)
    }
}
