/*
 * Draws a colored overlay on top of a component's content that fades in when the pointer hovers or
 * the component gains focus, and fades out when either ends. Once attached, the node collects the
 * interaction source's events and drives a single color Animatable. The draw pass reads that color
 * each frame and paints it as a full-size rectangle over the content. Because collectLatest is
 * used, each new event cancels the animation the previous event was still running, so only the
 * latest interaction drives the color.
 */
package com.samsung.android.app.spage.news.ui.compose.theme

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.DrawModifierNode
import com.samsung.android.app.spage.news.ui.compose.modifier.AnimationSpecs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class InteractionHighlightNode(
    private val interactionSource: InteractionSource,
    private val color: Color,
) : Modifier.Node(), DrawModifierNode {
    // Store the animatable color that gets drawn
    private val alpha = Animatable(Color.Transparent)

    override fun onAttach() {
        // The collecting coroutine belongs to the node's coroutineScope, so it ends when the node
        // is detached; no event is observed before onAttach runs.
        coroutineScope.launch {
            // Interaction types not listed below, such as presses, match no branch and leave the
            // drawn color unchanged.
            interactionSource.interactions.collectLatest { interaction ->
                when (interaction) {
                    is HoverInteraction.Enter -> animateToState(pressed = true)

                    is HoverInteraction.Exit -> fadeOutHighlight()

                    is FocusInteraction.Focus -> animateToState(focused = true)

                    is FocusInteraction.Unfocus -> fadeOutHighlight()
                }
            }
        }
    }

    private suspend fun animateToState(pressed: Boolean = false, focused: Boolean = false) {
        // Stop any running animation to prevent conflicts
        if (alpha.isRunning) alpha.stop()

        // Reset to transparent first so it doesn't start from "ghost" state of previous animation
        alpha.snapTo(Color.Transparent)

        val targetColor =
            when {
                // Hover uses 60% of the base color's own alpha, so a base alpha of 0.5 gives 0.3;
                // focus uses 80%, giving 0.4.
                pressed -> color.copy(alpha = color.alpha * 0.60f)
                focused -> color.copy(alpha = color.alpha * 0.8f)
                else -> color
            }

        alpha.animateTo(
            targetColor,
            tween(
                durationMillis = AnimationSpecs.getFadeDuration(true),
                delayMillis = 0,
                easing = AnimationSpecs.getFadeEasing(true),
            ),
        )
    }

    private suspend fun fadeOutHighlight() {
        if (alpha.isRunning) alpha.stop()

        // If nothing is shown yet, start from the full color so the fade-out is still visible
        if (alpha.value == Color.Transparent) {
            alpha.snapTo(color)
        }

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
        // Drawn after drawContent so the overlay sits above the content and covers the node's
        // whole size; at the transparent value nothing shows.
        drawRect(
            color = alpha.value,
            topLeft = Offset.Zero,
            size = size,
        )
    }
}
