package com.samsung.sesl.compose.foundation

import androidx.compose.animation.core.TweenSpec

/**
 * How far pressed content shrinks and how fast: a press goes to its scale, a release back to 1.
 */
internal object TouchRippleDefaults {
    fun stateScale(isPressed: Boolean, scale: Float): Float = if (isPressed) scale else 1f

    fun animationSpec(isPressed: Boolean): TweenSpec<Float> = FeedbackDefaults.animationSpec(isPressed)
}
