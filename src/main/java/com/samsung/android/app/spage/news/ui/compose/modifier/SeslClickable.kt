/*
 * Adds press feedback to a clickable element. seslClickable chains the throttled singleClickable
 * with seslRecoil, and seslRecoil turns a SeslClickableShape into a press scale plus a choice of
 * drawing the feedback shape behind or over the content. applyRecoil tracks the press with its own
 * pointer handler, animates a scale and a fill color from that press state, and paints both in
 * drawWithContent. It returns the modifier unchanged when isQOrLater() is false or when disabled.
 */
package com.samsung.android.app.spage.news.ui.compose.modifier

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiShapes
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOff
import com.samsung.android.app.spage.news.ui.compose.theme.rippleColorOn
import com.samsung.android.app.spage.news.ui.compose.util.VersionUtilsKt.isQOrLater

/**
 * An explicit shape wins, and a shape is derived from clickableType only when shape is null; for
 * example, List with no shape gives RectangleShape. The same enabled flag goes to both the click
 * handling and the recoil, so a disabled element neither clicks nor animates. rippleOn defaults to
 * the dark theme, which selects rippleColorOn in applyRecoil.
 */
@Composable
fun Modifier.seslClickable(
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    intervalMillis: Long = 300,
    closeSwipeOut: Boolean = false,
    clickableType: SeslClickableShape = SeslClickableShape.Card,
    shape: Shape? = null,
    rippleOn: Boolean = isSystemInDarkTheme(),
    onSingleClick: () -> Unit,
): Modifier = this
    .singleClickable(
        enabled = enabled,
        label = label,
        role = role,
        intervalMillis = intervalMillis,
        closeSwipeOut = closeSwipeOut,
        onSingleClick = { onSingleClick() },
    )
    .seslRecoil(
        clickableType = clickableType,
        shape = shape ?: when (clickableType) {
            // The shape is picked from clickableType here; all three button types share the
            // circle.
            SeslClickableShape.Card -> OneUiShapes.cardShape
            SeslClickableShape.Button -> CircleShape
            SeslClickableShape.List -> RectangleShape
            SeslClickableShape.ButtonIcon -> CircleShape
            SeslClickableShape.ButtonSmallIcon -> CircleShape
        },
        enabled = enabled,
        rippleOn = rippleOn,
    )

/**
 * Scales the content while it is pressed and draws an animated feedback color
 * either behind the content or on top of it, depending on [clickableType].
 */
@Composable
fun Modifier.seslRecoil(
    clickableType: SeslClickableShape = SeslClickableShape.List,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    rippleOn: Boolean = isSystemInDarkTheme(),
): Modifier {
    // Exactly one of the two shape slots gets the shape and the other gets null, so the feedback
    // is drawn once: either under the content at full size or over it inside the scaled area.
    val drawShapeAfterContent = clickableType.drawsShapeAfterContent()
    return this.applyRecoil(
        feedbackScale = clickableType.feedbackScale(),
        shapeBeforeContent = if (drawShapeAfterContent) null else shape,
        shapeAfterContent = if (drawShapeAfterContent) shape else null,
        enabled = enabled,
        rippleOn = rippleOn,
    )
}

private fun Modifier.applyRecoil(
    feedbackScale: Float,
    shapeBeforeContent: Shape?,
    shapeAfterContent: Shape?,
    enabled: Boolean,
    rippleOn: Boolean,
): Modifier =
    composed(inspectorInfo = debugInspectorInfo {}) {
        // When isQOrLater() returns false, no pointer handling, animation or drawing is added.
        if (!isQOrLater()) {
            return@composed this
        }

        val layoutDirection = LocalLayoutDirection.current
        val density = LocalDensity.current
        // The press flag is remembered across recompositions, and writes from the pointer
        // coroutine below recompose this block and retarget both animations.
        val pressedState = remember { mutableStateOf(false) }
        var pressed by pressedState

        // The animations are created before the enabled branch, so their state persists when
        // enabled toggles. If feedbackScale were 0.95, a 200 px wide card would shrink to 190 px
        // around its center while pressed, then return to 1f on release.
        val scaleAnim by animateFloatAsState(
            targetValue = if (pressed && enabled) feedbackScale else 1f,
            animationSpec =
                tween(
                    durationMillis = AnimationSpecs.getSlideDuration(pressed),
                    easing = AnimationSpecs.getSlideEasing(pressed),
                ),
            label = "scale animation",
        )

        val rippleColor = if (rippleOn) rippleColorOn else rippleColorOff
        val fillColorAnim by animateColorAsState(
            targetValue =
                if (pressed && enabled) {
                    rippleColor
                } else {
                    // The fade goes to the same color with zero alpha rather than to another
                    // transparent color. This keeps the RGB channels fixed, so only the opacity
                    // changes during the fade.
                    rippleColor.copy(alpha = 0f)
                },
            animationSpec =
                tween(
                    durationMillis = AnimationSpecs.getFadeDuration(pressed),
                    easing = AnimationSpecs.getFadeEasing(pressed),
                ),
            label = "feedback opacity value",
        )

        if (!enabled) {
            this
        } else {
            this
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // requireUnconsumed = false lets the press be seen even when the clickable
                        // has already consumed the down event. waitForUpOrCancellation returns on
                        // either release or cancellation, and both clear the flag.
                        awaitFirstDown(requireUnconsumed = false)
                        pressed = true
                        waitForUpOrCancellation()
                        pressed = false
                    }
                }
                .drawWithContent {
                    // Nothing is drawn for a null shape; otherwise the outline is built for the
                    // current draw size and filled with the animated color, which is read at draw
                    // time.
                    fun drawShape(shape: Shape?) {
                        shape?.let {
                            drawOutline(
                                outline = it.createOutline(size, layoutDirection, density),
                                color = fillColorAnim,
                            )
                        }
                    }

                    drawShape(shapeBeforeContent)

                    val contentScale = scaleAnim
                    val contentCenter = center
                    val drawContext = drawContext
                    val contentSize = drawContext.size
                    // The scale is applied only between save and restore, so the before-content
                    // shape stays unscaled while the after-content shape shrinks with the content.
                    // The finally block restores the canvas and the saved size even if drawing
                    // throws.
                    drawContext.canvas.save()
                    try {
                        drawContext.transform.scale(contentScale, contentScale, contentCenter)
                        this@drawWithContent.drawContent()
                        drawShape(shapeAfterContent)
                    } finally {
                        drawContext.canvas.restore()
                        drawContext.size = contentSize
                    }
                }
        }
    }
