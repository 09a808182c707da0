/*
 * Turns a stream of touch events into a fling decision. onTouchDown starts or clears a platform
 * VelocityTracker and records the down x, onTouchMove feeds it, and onTouchUp computes the
 * horizontal speed, records the up x and releases the tracker. The flick and isCloseAction2 checks
 * read only the values left by the last onTouchUp, so they mean something only after it. On
 * tablets both the speed sign and the direction test are flipped.
 */
package com.samsung.android.app.spage.news.ui.overlay

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.overlay.util.DisplayMetricsTracker

class FlingVelocityTracker(context: Context, val contextData: DisplayMetricsTracker) {
    private val logger by lazy { DebugLog().apply { tag = "PageOverlay-Velocity" } }

    val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * The minimum fling speed is 500 dp per second converted to pixels, e.g. 1500 px/s at density
     * 3.
     */
    private val flingThreshold = (500 * context.resources.displayMetrics.density).toInt()

    var velocityTracker: VelocityTracker? = null

    var velocityX = 0

    private var rawX = 0

    private var lastRawX = 0

    init {
        logger.d("flingThresholdVelocity : $flingThreshold")
    }

    /**
     * delta is down x minus up x, so it is positive when the finger ended left of where it
     * started. Phones treat that as the close direction, while tablets treat the opposite,
     * including no movement at all, as close.
     */
    fun isCloseAction2(): Boolean {
        val delta = rawX - lastRawX
        val movedRight = delta > 0
        return if (contextData.isTablet()) {
            !movedRight
        } else {
            movedRight
        }
    }

    fun isFlickToClose(): Boolean {
        val isVelocityEnough = velocityX < -flingThreshold
        val isCloseAction = isCloseAction2()
        logger.d("isFlickToClose isVelocityEnough($isVelocityEnough), isCloseAction($isCloseAction)")
        return isVelocityEnough && isCloseAction
    }

    fun isFlickToOpen(): Boolean {
        val isVelocityEnough = velocityX > flingThreshold
        val isCloseAction = isCloseAction2()
        logger.d("isFlickToOpen isVelocityEnough($isVelocityEnough), isCloseAction($isCloseAction)")
        return isVelocityEnough && !isCloseAction
    }

    fun onTouchDown(ev: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
        velocityTracker?.addMovement(ev)
        try {
            rawX = ev.rawX.toInt()
        } catch (e: IllegalArgumentException) {
            rawX = 0
        }
    }

    fun onTouchMove(ev: MotionEvent) {
        if (velocityTracker != null) {
            // Rewrites the action of the caller's event in place before adding it.
            ev.action = MotionEvent.ACTION_MOVE
            velocityTracker?.addMovement(ev)
        } else {
            logger.e("onTouchMove tracker not exists")
        }
    }

    fun onTouchUp(ev: MotionEvent) {
        if (velocityTracker != null) {
            velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())

            velocityX = try {
                velocityTracker?.xVelocity?.toInt() ?: 0
            } catch (e: IllegalArgumentException) {
                0
            }

            // On tablets the sign is flipped, so the same threshold comparisons in the flick
            // checks match the mirrored swipe.
            if (contextData.isTablet()) {
                velocityX = -velocityX
            }

            velocityTracker?.recycle()
            velocityTracker = null
        } else {
            // Without a tracker, velocityX keeps its previous value, but the up x below is still
            // recorded.
            logger.e("onTouchUp tracker not exists")
        }
        try {
            lastRawX = ev.rawX.toInt()
        } catch (e: IllegalArgumentException) {
            lastRawX = 0
        }
    }

    fun resetVelocity() {
        velocityX = 0
    }
}
