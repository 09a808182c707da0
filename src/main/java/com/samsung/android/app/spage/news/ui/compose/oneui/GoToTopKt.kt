/*
 * Shows a round go-to-top button that fades in while its ScrollbarDelegate can scroll backward and
 * the delayed scroll-in-progress flag is set. Tapping it scrolls that delegate with a tween whose
 * length depends on velocity. SeslBasicGoToTop owns the visibility logic and wraps a themed
 * Surface, whose content is a Canvas drawing two vector paths scaled from a 120-unit viewport.
 * Clicks run in a composition-scoped coroutine: the caller's callback fires first, then
 * animateScrollBy gets springSpecMapper to build its spec.
 */
package com.samsung.android.app.spage.news.ui.compose.oneui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.ui.compose.theme.OneUiColors
import com.samsung.android.app.spage.news.ui.compose.util.asDelayedState
import com.samsung.sesl.compose.foundation.scroll.ScrollbarDelegate
import kotlinx.coroutines.launch

/**
 * Function value handed to animateScrollBy; each velocity it receives becomes a tween through
 * createScrollAnimationSpec.
 */
private val springSpecMapper: (Float) -> TweenSpec<Float> = { velocity ->
    createScrollAnimationSpec(velocity)
}

/**
 * A go to top button whose visibility follows [state] and which scrolls [state] when clicked.
 *
 * @param state The delegate for scrolling to top.
 * @param modifier Modifier to be applied to the layout.
 * @param onGoToTopButtonClicked Called when user clicks the [GoToTopButton].
 */
@Composable
internal fun GoToTopButton(
    state: ScrollbarDelegate,
    modifier: Modifier = Modifier,
    onGoToTopButtonClicked: () -> Unit,
) {
    // Tied to this composition, so a running scroll animation is cancelled when the button leaves
    // it.
    val scope = rememberCoroutineScope()

    SeslBasicGoToTop(
        state = state,
        modifier = modifier
    ) {
        // Keyed on all three captured values, so the Surface gets a stable lambda across
        // recompositions that never holds a stale scope, callback or delegate.
        val onClick: () -> Unit = remember(scope, onGoToTopButtonClicked, state) {
            {
                scope.launch {
                    // Runs before the suspending scroll call, so the callback fires before the
                    // animation starts.
                    onGoToTopButtonClicked()

                    state.animateScrollBy(springSpecMapper)
                }
            }
        }

        Surface(
            onClick = onClick,
            modifier = Modifier.semantics {
                role = Role.Button
            },
            shape = CircleShape,
            color = if (isSystemInDarkTheme()) {
                // Dark and light themes use different OneUiColors slots; each slot is converted to
                // ULong for Color's packed-value constructor.
                Color(OneUiColors.INSTANCE.colorSlot23.toULong())
            } else {
                Color(OneUiColors.INSTANCE.colorSlot3.toULong())
            },
            contentColor = if (isSystemInDarkTheme()) {
                Color(OneUiColors.INSTANCE.colorSlot1.toULong())
            } else {
                Color(OneUiColors.INSTANCE.colorSlot2.toULong())
            },
            tonalElevation = 4.dp,
            shadowElevation = 6.dp,
            interactionSource = remember { MutableInteractionSource() },
        ) {
            GoToTopIcon()
        }
    }
}

/**
 * Draws the go to top chevron icon.
 */
@Composable
private fun GoToTopIcon(
    modifier: Modifier = Modifier,
) {
    val primaryColor = if (isSystemInDarkTheme()) Color.White else Color.Black

    val secondaryColor = Color(
        if (isSystemInDarkTheme()) 0xFFAAAAAA else 0xFF888888
    )

    // 40.dp matches the requiredSize that SeslBasicGoToTop gives to AnimatedVisibility.
    Canvas(modifier.size(40.dp)) {
        drawGoToTopIcon(primaryColor, secondaryColor, this)
    }
}

/**
 * Draws the chevron with [mainColor] and the bar with [subColor], scaled from a 120x120 viewport.
 */
private fun drawGoToTopIcon(mainColor: Color,
                            subColor: Color, canvas: DrawScope,
){
    // Scales path coordinates from the 120-unit viewport to the canvas: a 120 px canvas gives a
    // factor of 1, an 80 px one 80 / 120 ≈ 0.667.
    val group = Matrix()
    group.scale(
        canvas.size.width / 120f,
        canvas.size.height / 120f
    )
    val tipPath = PathParser()
        .parsePathString("M56.731,56.012C58.412,54.241 61.136,54.136 62.943,55.698L63.27,56.011L79.74,73.347C80.653,74.308 80.614,75.827 79.653,76.74C78.779,77.57 77.445,77.613 76.523,76.892L76.26,76.653L60,59.538L43.74,76.653C42.91,77.527 41.579,77.638 40.622,76.965L40.347,76.74C39.473,75.91 39.362,74.579 40.035,73.622L40.26,73.347L56.731,56.012Z")
        .toPath()
    // Transformed in place before drawing; both paths use the same matrix, so the chevron and bar
    // stay aligned at any size.
    tipPath.transform(group)
    canvas.drawPath(path = tipPath, color = mainColor)

    val barPath = PathParser()
        .parsePathString("M41.25,48L78.75,48A2.25,2.25 0,0 1,81 50.25L81,50.25A2.25,2.25 0,0 1,78.75 52.5L41.25,52.5A2.25,2.25 0,0 1,39 50.25L39,50.25A2.25,2.25 0,0 1,41.25 48z")
        .toPath()
    barPath.transform(group)
    canvas.drawPath(path = barPath, color = subColor)
}

/**
 * Basic go to top without design concept.
 */
@Composable
private fun SeslBasicGoToTop(
    state: ScrollbarDelegate,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Re-created only when the delegate changes; derivedStateOf notifies readers only when the
    // computed Boolean changes.
    val visibleState = remember(state) {
        derivedStateOf {
            shouldShowGoToTop(state)
        }
    }

    // The scroll-in-progress flag passes through asDelayedState with ::negate as its condition and
    // a 1500 ms delay; AnimatedVisibility reads the returned state, not visibleState.
    val delayedState = visibleState.asDelayedState(
        condition = ::negate,
        delayMillis = 1500L
    )

    // Inspection mode always shows the button; otherwise both the delayed state and canScrollBackward must
    // be true, since && binds tighter than ||.
    AnimatedVisibility(
        visible = LocalInspectionMode.current || isVisibleState(delayedState) && state.canScrollBackward,
        enter = fadeIn(tween(durationMillis = 150, easing = LinearEasing)),
        exit = fadeOut(tween(durationMillis = 150, easing = LinearEasing)),
        modifier = modifier.requiredSize(40.dp)
    ) {
        // Composed only while visible or during the 150 ms fade-out.
        content()
    }
}

/**
 * Determine to make go to top button appear or not.
 */
private fun shouldShowGoToTop(state: ScrollbarDelegate): Boolean {
    // The only visibility input here is whether a scroll is in progress; the position check comes
    // from canScrollBackward at the call site.
    return state.isScrollInProgress
}

private fun negate(boolean: Boolean) = !boolean

private fun isVisibleState(visibleState: State<Boolean>): Boolean {
    return visibleState.value
}

/**
 * Creates a tween spec whose duration grows linearly with [velocity]:
 * `(0.0002 * velocity + 0.45)` seconds.
 */
private fun createScrollAnimationSpec(velocity: Float): TweenSpec<Float> {
    // Duration in ms is (k * velocity + b) * 1000 in Double math, truncated by toInt(): velocity 0
    // gives 450, 1000 gives 650, 5000 gives 1450 and -2250 gives 0.
    val k = 0.0002
    val b = 0.45
    val durationMillis = ((k * velocity + b) * 1_000).toInt()

    // Starts with no delay and slows toward the end along the cubic Bézier curve.
    return tween(
        durationMillis = durationMillis,
        delayMillis = 0,
        easing = CubicBezierEasing(0.22F, 0.5F, 0F, 1F)
    )
}
