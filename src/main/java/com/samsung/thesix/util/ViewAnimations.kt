/*
 * Sets up ValueAnimator and ViewPropertyAnimator runs for common view transitions: animating
 * layout width, fading alpha in or out, and sliding along X. Each call starts its animation at
 * once and returns; completion is reported only through the optional end action. The property
 * helpers use the view's single animator, so starting a fade or slide replaces an animation of the
 * same property already running on that view.
 */
package com.samsung.thesix.util

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

/**
 * Utility class for view animations.
 */
object ViewAnimations {
    /**
     *
     * Settings:
     *
     * @param view View to perform the animation on.
     * @param duration Number of milliseconds between start and end of animation.
     * @param fromWidth Start width in pixels.
     * @param toWidth End width in pixels.
     * @param invisibleAtZero Sets visibility to View.INVISIBLE while the view's width is 0
     *                        and to View.VISIBLE otherwise.
     * @param interpolator Default: AccelerateInterpolator.
     **/
    fun animateWidth(
        view: View,
        duration: Long,
        fromWidth: Int,
        toWidth: Int,
        invisibleAtZero: Boolean = true,
        interpolator: Interpolator = AccelerateInterpolator()
    ) {
        // Made visible first so that an animation starting from width 0 is shown. The update
        // listener may hide it again at 0.
        view.visibility = View.VISIBLE
        val widthAnimation = ValueAnimator.ofInt(fromWidth, toWidth)
            .setDuration(duration)
        widthAnimation.addUpdateListener {
            // Each frame writes the width into the existing layout params and reassigns them, then
            // requests layout so the parent measures the new size.
            val newWidth = it.animatedValue as Int
            val layoutParams = view.layoutParams
            layoutParams.width = newWidth
            view.layoutParams = layoutParams
            // With the default, a collapse to 0 ends INVISIBLE. For example, animating from 200 to
            // 0 keeps the view visible until the last frame reports 0.
            if (invisibleAtZero) {
                view.visibility =
                    if (newWidth == 0) View.INVISIBLE else View.VISIBLE
            }
            view.invalidate()
            view.requestLayout()
        }

        // The set only carries the interpolator and plays the single width animator.
        val expandWidthAnimationSet = AnimatorSet()
        expandWidthAnimationSet.play(widthAnimation)
        expandWidthAnimationSet.interpolator = interpolator
        expandWidthAnimationSet.start()
    }


    fun fadeIn(view: View, duration: Long, endAction: Runnable? = null, startDelay: Long = 0) {
        val viewPropertyAnimator = view.animate()
        // Alpha is forced to 0 before the start, so fading in a partly visible view restarts from
        // fully transparent.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        viewPropertyAnimator.interpolator = AccelerateDecelerateInterpolator()
        viewPropertyAnimator.duration = duration
        viewPropertyAnimator.alpha(1f)
        viewPropertyAnimator.withEndAction(endAction)
        viewPropertyAnimator.startDelay = startDelay
        viewPropertyAnimator.start()
    }

    fun fadeOut(view: View, duration: Long, endAction: Runnable?) {
        val viewPropertyAnimator = view.animate()
        viewPropertyAnimator.interpolator = AccelerateInterpolator()
        viewPropertyAnimator.duration = duration
        viewPropertyAnimator.alpha(0f)
        // Reset explicitly because the view's animator keeps settings between calls, including a
        // delay left by fadeIn.
        viewPropertyAnimator.startDelay = 0
        viewPropertyAnimator.withEndAction(endAction)
        viewPropertyAnimator.start()
    }

    /**
     * GONE is set only when the fade ends, so the view keeps its layout space while it fades.
     */
    fun fadeOutAndHide(view: View, duration: Long) {
        fadeOut(view, duration) {
            view.visibility = View.GONE
        }
    }

    fun slideX(view: View, duration: Long, translateAmount: Float, endAction: Runnable?) {
        val viewPropertyAnimator = view.animate()
        viewPropertyAnimator.interpolator = AccelerateDecelerateInterpolator()
        viewPropertyAnimator.duration = duration
        // translationX sets an absolute offset, not a delta: calling twice with 100f leaves the
        // view at 100 pixels, not 200.
        viewPropertyAnimator.translationX(translateAmount)
        viewPropertyAnimator.withEndAction(endAction)
        viewPropertyAnimator.startDelay = 0
        viewPropertyAnimator.start()
    }
}
