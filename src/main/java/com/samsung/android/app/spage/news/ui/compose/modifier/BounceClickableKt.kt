/*
 * Wraps an element in click handling that, on Android Q or later, shrinks it while a pointer is
 * held and fades a tinted shape over it. A pointerInput gesture loop sets a remembered pressed
 * flag on first down and clears it on up or cancel. The scale and color animations both read that
 * flag, easing toward feedbackType.pressedScale and the ripple tint, then back to 1 and
 * transparent. graphicsLayer applies the scale and clip, singleClickable delivers onClick, and
 * drawWithContent paints the tinted outline over the content.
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
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiShapes
import com.samsung.android.app.spage.news.ui.compose.theme.getRippleColorOff
import com.samsung.android.app.spage.news.ui.compose.theme.getRippleColorOn
import com.samsung.android.app.spage.news.ui.compose.util.VersionUtilsKt.isQOrLater

@Stable
fun Modifier.bounceClickable(
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    duration: Long = 300L,
    feedbackType: BounceFeedbackType = BounceFeedbackType.Card,
    shape: Shape? = null,
    isOnColor: Boolean? = null,
    preventDoubleClick: Boolean = false,
    onClick: () -> Unit,
): Modifier = composed {

    // When disabled, the empty modifier is returned, so neither onClick nor any feedback is
    // attached.
    if (!enabled) {
        return@composed this
    }

    if (!isQOrLater()) {
        // No bounce feedback here: plain single-click handling only.
        return@composed singleClickable(
            enabled = enabled,
            label = label,
            role = role,
            intervalMillis = duration,
            onSingleClick = { onClick() },
        )
    }

    // Scale and feedback color follow the pressed state tracked by pointerInput below.
    val pressed = remember { mutableStateOf(false) }
    // Duration and easing are picked from AnimationSpecs by direction, so pressing and releasing
    // can animate at different speeds.
    val scale by animateFloatAsState(
        targetValue =
            if (pressed.value) feedbackType.pressedScale else 1f,
        animationSpec =
            tween(
                durationMillis = AnimationSpecs.getSlideDuration(pressed.value),
                easing = AnimationSpecs.getSlideEasing(pressed.value),
            ),
        label = "bounceClickable",
    )
    val density = LocalDensity.current
    // An explicit isOnColor overrides the system theme; for example, null under a dark theme
    // selects the "on" ripple color.
    val isOnColorThemeValue = isOnColor ?: isSystemInDarkTheme()
    val rippleOnColor =
        if (isOnColorThemeValue) getRippleColorOn() else getRippleColorOff()
    // Same color at zero alpha, so the fade changes only opacity rather than passing through
    // another hue.
    val rippleTransparentColor = rippleOnColor.copy(alpha = 0f)
    val feedbackColor by animateColorAsState(
        targetValue = if (pressed.value && enabled) rippleOnColor else rippleTransparentColor,
        animationSpec =
            tween(
                durationMillis = AnimationSpecs.getFadeDuration(pressed.value),
                easing = AnimationSpecs.getFadeEasing(pressed.value),
            ),
        label = "feedback opacity value",
    )

    // An explicit shape wins; otherwise the feedback type decides, for example a circle for Button
    // and a rectangle for Plain.
    val resolvedShape =
        shape
            ?: when (feedbackType) {
                BounceFeedbackType.Card -> OneUiShapes.getSmallShape()
                BounceFeedbackType.Button -> CircleShape
                BounceFeedbackType.Plain -> RectangleShape
                BounceFeedbackType.TextOnly -> CircleShape
                else -> OneUiShapes.getSmallShape()
            }

    graphicsLayer {
        scaleX = scale
        scaleY = scale
        this.shape = resolvedShape
        // Plain is the only type whose content is not clipped, though the feedback outline still
        // follows resolvedShape.
        clip = feedbackType != BounceFeedbackType.Plain
    }
        .singleClickable(
            enabled = enabled,
            label = label,
            role = role,
            intervalMillis = duration,
            onSingleClick = { onClick() },
        )
        .pointerInput(Unit) {
            awaitEachGesture {
                // requireUnconsumed = false lets the press register even when another handler has
                // already consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                pressed.value = true
                // The flag is cleared on release and on cancellation alike, so an aborted gesture
                // does not leave the element shrunk.
                waitForUpOrCancellation()
                pressed.value = false
            }
        }
        .drawWithContent {
            // Content is drawn first so the feedback color overlays it; the outline is rebuilt
            // from the current size on every draw.
            drawContent()
            drawOutline(
                outline = resolvedShape.createOutline(size, layoutDirection, density),
                color = feedbackColor,
            )
        }
}
