/*
 * A ConstraintLayout that, on each touch-down, checks whether the touch lands on something that
 * can scroll forward horizontally and whether it starts in a narrow edge strip, keeping both as
 * state for the gesture. shouldIntercept combines that state with device and back-callback checks.
 * When it holds, the event goes straight to normal dispatch; otherwise the swipe-out delegator may
 * first turn the event into a cancel. onMeasure sizes the edge strip that isInEdgeZone reads, so
 * edge detection depends on a prior measure pass.
 */
package com.samsung.android.app.spage.ui.common.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.touch.DeviceState
import com.samsung.android.app.spage.touch.SwipeOutTouchDelegator
import com.samsung.android.app.spage.touch.SwipeOutTouchHost
import com.samsung.android.app.spage.util.navigation.ActivityNavigator
import com.samsung.android.app.spage.util.view.ToolbarAccessibility

class InterceptTouchConstraintLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), SwipeOutTouchHost {
    private val logger by lazy(LazyThreadSafetyMode.NONE) {
        AppLogger().apply { setTag("InterceptTouchConstraintLayout") }
    }

    /**
     * Set from outside; while it is null, no event is converted to a cancel.
     */
    override var swipeOutTouchDelegator: SwipeOutTouchDelegator? = null

    private var interceptTouch: Boolean = false
    private var startedInEdge: Boolean = false
    private var edgeWidth = 0
    /**
     * 16 dp in pixels (48 at density 3), the upper bound of the edge strip.
     */
    private val edgeMaxPx = (16 * context.resources.displayMetrics.density).toInt()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            val context = context
            // In OOBE mode, a touch inside oobe_container is tested only against that container's
            // subtree. A touch outside it, or a missing container, tests the whole layout.
            val canScroll =
                if (ActivityNavigator.isOobeMode(context)) {
                    findViewById<FrameLayout?>(R.id.oobe_container)
                        ?.let { container ->
                            if (ToolbarAccessibility.containsPoint(container, x, y)) {
                                canScrollAt(container, x, y)
                            } else {
                                canScrollAt(this, x, y)
                            }
                        } ?: canScrollAt(this, x, y)
                } else {
                    canScrollAt(this, x, y)
                }
            interceptTouch = canScroll
            startedInEdge = isInEdgeZone(ev)
        }
        // This return skips both the reset below and the delegator, so while shouldIntercept
        // holds, the flags change only at the next touch-down.
        if (shouldIntercept()) return super.dispatchTouchEvent(ev)

        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            interceptTouch = false
            startedInEdge = false
        }
        swipeOutTouchDelegator?.let {
            if (it.shouldCancel(ev)) {
                // Changing the action makes children receive a cancel instead of the original
                // event.
                ev.action = MotionEvent.ACTION_CANCEL
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Searches depth-first from the topmost child down, so a visible descendant under the point
     * that can scroll forward answers before the view itself is tested. A hidden view excludes its
     * whole subtree.
     */
    private fun canScrollAt(view: View, x: Int, y: Int, depth: Int = 0): Boolean {
        if (view.visibility != VISIBLE) return false

        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                val child = view.getChildAt(i)
                if (canScrollAt(child, x, y, depth + 1)) return true
            }
        }

        // x and y are raw screen coordinates, as passed from dispatchTouchEvent.
        if (!ToolbarAccessibility.containsPoint(view, x, y)) return false

        return when (view) {
            is ViewPager2 -> {
                val canScroll = view.canScrollHorizontally(1)
                canScroll && view.e()
            }

            is RecyclerView -> {
                // A list also counts when it cannot scroll forward, provided B2() on its
                // LinearLayoutManager returns 0. Inside a ViewPager2, the pager's e() must also
                // hold.
                val canScroll = (view.canScrollHorizontally(1) or isAtStart(view))
                if (view.parent !is ViewPager2) canScroll
                else canScroll && (view.parent as ViewPager2).e()
            }

            else -> view.canScrollHorizontally(1)
        }
    }

    private fun isInEdgeZone(event: MotionEvent): Boolean {
        val screenWidth = Point().also { display.getRealSize(it) }.x
        // k() picks the side: when it holds, the strip starts at the left edge; otherwise it ends
        // at the display's real right edge. event.x is relative to this view.
        return if (k()) event.x <= edgeWidth
        else event.x >= screenWidth - edgeWidth
    }

    private fun isBackCallbackEnabled(): Boolean {
        return (context as ComponentActivity).h().c()
    }

    private fun isAtStart(view: RecyclerView): Boolean {
        return (view.layoutManager as LinearLayoutManager).B2() == 0
    }

    /**
     * The order matters: device state and the back callback force true even for an edge touch, and
     * an edge touch overrides a scrollable target.
     */
    private fun shouldIntercept(): Boolean {
        if (DeviceState.Info.isActive()) return true
        if (isBackCallbackEnabled()) return true
        if (startedInEdge) return false
        return interceptTouch
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // One tenth of the width, capped: a width of 1080 at density 3 gives 48, not 108.
        edgeWidth = (measuredWidth / 10).coerceAtMost(edgeMaxPx)
    }
}
