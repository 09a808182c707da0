/*
 * Makes a SwipeRefreshLayout that lets horizontal drags go to its children. It also lets callers
 * move the refresh indicator's end position relative to its initial value.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class CustomSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Captured once at construction, so setProgressViewVerticalOffset adds to this base each time
     * and never piles up. With a base of 64, offsets of 20 then 10 give 84 then 74.
     */
    private val progressEndOffset: Int = progressViewEndOffset
    private var downX = 0f
    private var isMoving = false

    // Stops intercepting once a horizontal drag passes the touch slop.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                isMoving = false
            }

            MotionEvent.ACTION_MOVE -> {
                val absDiffX = abs(ev.x - downX)
                // Once set, isMoving keeps interception off for the rest of the gesture, even if
                // the finger drifts back, until the next ACTION_DOWN resets it.
                if (isMoving || absDiffX > touchSlop) {
                    isMoving = true
                    return false
                }
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setProgressViewVerticalOffset(offset: Int) {
        setProgressViewEndTarget(true, progressEndOffset + offset)
    }
}
