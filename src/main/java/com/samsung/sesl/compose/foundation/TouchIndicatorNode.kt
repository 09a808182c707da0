/*
 * Draws a shape-filled overlay on top of its content. The overlay's opacity follows the
 * interaction state: the pressed, focused and hovered flags go to FeedbackDefaults, and the result
 * is animated in an Animatable that draw() reads as the overlay alpha. The enabled, shape and
 * color inputs are lambdas, read at animation or draw time, so their values can change without
 * rebuilding the node.
 */
package com.samsung.sesl.compose.foundation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import kotlinx.coroutines.launch

internal class TouchIndicatorNode(
    interactionState: InteractionState,
    enabled: () -> Boolean,
    shape: () -> Shape,
    color: () -> Color,
) : Modifier.Node(), DrawModifierNode, CompositionLocalConsumerModifierNode {

    var enabled: () -> Boolean = enabled
    var shape: () -> Shape = shape
    var color: () -> Color = color
    var interactionState: InteractionState = interactionState
        set(value) {
            // Assigning an equal state only stores it; only a different value restarts the
            // animation.
            val changed = field != value
            field = value
            if (changed) {
                animateAlpha()
            }
        }
    /**
     * Starts at 0, so nothing is overlaid until the first state change animates it.
     */
    val alpha: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val currentAlpha: Float
        get() = alpha.value

    fun isFocused() = interactionState.isFocused()

    fun isHovered() = interactionState.isHovered()

    private fun isPressed() = interactionState.isPressed()

    private fun animateAlpha() {
        // The node's coroutineScope belongs to its attached lifetime, so state changes before
        // attach or after detach don't animate.
        if (!isAttached) return

        // When disabled, no animation starts and alpha keeps its last value; draw() skips the
        // overlay in that case anyway.
        if (enabled()) {
            coroutineScope.launch {
                alpha.animateTo(
                    targetValue = FeedbackDefaults.stateAlpha(
                        isPressed(),
                        isFocused(),
                        isHovered(),
                    ),
                    animationSpec = FeedbackDefaults.animationSpec(isPressed()),
                )
            }
        }
    }

    override fun ContentDrawScope.draw() {
        if (!enabled()) {
            drawContent()
            return
        }
        drawContent()
        // The outline is rebuilt each frame from the current size, layout direction and density,
        // so shapes that depend on size or direction follow resizes.
        val outline = shape().createOutline(
            size,
            currentValueOf(LocalLayoutDirection),
            currentValueOf(LocalDensity),
        )
        drawOutline(
            outline = outline,
            color = color(),
            alpha = currentAlpha,
        )
    }
}
