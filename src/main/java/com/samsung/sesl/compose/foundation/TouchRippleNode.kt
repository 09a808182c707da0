/*
 * Scales its content about its centre by an animated factor driven by the press state.
 * TouchRippleDefaults maps the pressed flag and radius to the target scale and animation spec.
 * When a shape is given at construction, the node delegates to a TouchIndicatorNode, so the state
 * overlay is drawn inside the same scale.
 */
package com.samsung.sesl.compose.foundation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import kotlinx.coroutines.launch

internal class TouchRippleNode(
    interactionState: InteractionState,
    enabled: Boolean,
    radius: Float,
    shape: Shape?,
    color: Color,
) : DelegatingNode(), DrawModifierNode, CompositionLocalConsumerModifierNode {
    var enabled: Boolean = enabled
    var radius: Float = radius
    var shape: Shape? = shape
    var color: Color = color
    var interactionState: InteractionState = interactionState
        set(value) {
            val changed = field != value
            field = value
            // The indicator receives every assignment, so its own overlay animation restarts
            // alongside this one.
            indicator?.interactionState = value
            if (changed) {
                animateAlpha()
            }
        }
    /**
     * Holds the scale factor used in draw() rather than an opacity; starting at 1 draws the
     * content unscaled until a press animates it.
     */
    val alpha: Animatable<Float, AnimationVector1D> = Animatable(1f)
    val currentAlpha: Float
        get() = alpha.value

    /**
     * Created once from the constructor's shape; a null shape means no indicator. Its lambdas read
     * this node's current enabled and color, but the shape is captured, so later assignments to
     * shape don't reach the indicator.
     */
    val indicator: TouchIndicatorNode? =
        shape?.let { initialShape ->
            delegate(
                TouchIndicatorNode(
                    interactionState = interactionState,
                    enabled = { this.enabled },
                    shape = { initialShape },
                    color = { this.color },
                ),
            )
        }

    internal fun isPressed() = interactionState.isPressed()

    private fun animateAlpha() {
        if (!isAttached) return

        if (enabled) {
            coroutineScope.launch {
                alpha.animateTo(
                    targetValue = TouchRippleDefaults.stateScale(isPressed(), radius),
                    animationSpec = TouchRippleDefaults.animationSpec(isPressed()),
                )
            }
        }
    }

    override fun ContentDrawScope.draw() {
        if (!enabled) {
            drawContent()
            return
        }

        // Whatever value the animation has reached this frame, for example partway between 1 and
        // the pressed target.
        val rippleScale = currentAlpha
        val origin = center

        scale(scale = rippleScale, pivot = origin) {
            // Exactly one of these draws the content, because the indicator's draw() calls
            // drawContent itself before drawing its overlay.
            if (indicator == null) this@draw.drawContent()
            indicator?.run { this@draw.draw() }
        }
    }
}
