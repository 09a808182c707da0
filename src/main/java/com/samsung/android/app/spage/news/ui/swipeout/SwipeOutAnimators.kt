/*
 * Tracks the animator that is running so it can be queried and cancelled. The listener from
 * getAnimatorListener records the animator on start and clears it on end or cancel. cancelAnimator
 * cancels only a running animator. clearAnimators drops every reference, and getAnimatorListener
 * then creates a new listener lazily.
 */
package com.samsung.android.app.spage.news.ui.swipeout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.samsung.android.app.spage.common.util.debug.DebugLog

internal class SwipeOutAnimators {
    private val logger by lazy { DebugLog().apply { setTag("SwipeOutAnimators") } }

    private var currentAnimator: Animator? = null

    private var animating = false

    fun cancelAnimator() {
        if (isRunning) {
            currentAnimator?.cancel()
        }
    }

    /**
     * After clearAnimators, this creates a plain SwipeOutAnimatorListener instead of the
     * FinishOnCancelListener set at construction.
     */
    fun getAnimatorListener(): Animator.AnimatorListener {
        if (startListener == null) {
            startListener = SwipeOutAnimatorListener()
        }
        return startListener!!
    }

    open inner class SwipeOutAnimatorListener : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            logger.d("onAnimationStart")

            animating = true
            currentAnimator = animation
        }

        override fun onAnimationCancel(animation: Animator) {
            logger.d("onAnimationCancel")

            // A cancel reuses the end handling, so animating and currentAnimator are reset either
            // way.
            onAnimationEnd(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            logger.d("onAnimationEnd")

            animating = false
            currentAnimator = null
        }
    }

    /**
     * Default listener
     */
    inner class FinishOnCancelListener : SwipeOutAnimatorListener() {

        override fun onAnimationCancel(animation: Animator) {
            // Ending the animator makes it call onAnimationEnd, which clears the tracked state.
            animation.end()
        }
    }

    /**
     * Reads the animator's own running state, while isAnimating reflects the listener callbacks.
     */
    val isRunning: Boolean
        get() = currentAnimator?.isRunning == true

    fun isAnimating(): Boolean {
        return animating
    }

    fun clearAnimators() {
        startListener = null
        endListener = null
        currentAnimator = null
    }

    private var startListener: Animator.AnimatorListener? = FinishOnCancelListener()
    private var endListener: Animator.AnimatorListener? = FinishOnCancelListener()
}
