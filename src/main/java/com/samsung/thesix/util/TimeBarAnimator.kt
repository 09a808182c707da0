package com.samsung.thesix.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import com.samsung.thesix.IdResources

/**
 * The question's time bar: over the 20 seconds a question allows, the bar in the container shrinks
 * from its full width to nothing, and the time-up action runs when it is gone. A cancelled bar
 * runs no action.
 */
class TimeBarAnimator(private val context: Context, container: View) {
    private val bar: View = container.findViewById(IdResources.time_remaining_bar)
    private val animator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = QUESTION_TIME_MS
        interpolator = LinearInterpolator()
        addUpdateListener { bar.scaleX = it.animatedValue as Float }
    }

    init {
        bar.pivotX = 0f
    }

    /** Milliseconds the bar has run. */
    val currentPlayTime: Long
        get() = animator.currentPlayTime

    fun setTimeBarColor(color: Int) = bar.setBackgroundColor(color)

    /** Starts the bar as if it had already run for elapsedMillis. */
    fun start(elapsedMillis: Long, onTimeUp: () -> Unit) {
        animator.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                if (!cancelled) onTimeUp()
            }
        })
        animator.startDelay = 0
        animator.start()
        animator.currentPlayTime = elapsedMillis
    }

    /** Starts the bar, with no time-up action, after delaySeconds. */
    fun startDelayed(delaySeconds: Int) {
        animator.startDelay = delaySeconds * 1000L
        animator.start()
    }

    fun resetViews() {
        bar.scaleX = 1f
    }

    fun cancelAnimation() = animator.cancel()

    fun clearListeners() = animator.removeAllListeners()

    private companion object {
        const val QUESTION_TIME_MS = 20_000L
    }
}
