package com.samsung.android.app.spage.news.ui.swipeout

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.containsScreenPoint
import com.samsung.android.app.spage.news.common.systemui.NavigationModeChecker
import kotlin.math.min

/**
 * Decides on each touch whether swipe out may intercept it.
 * Touches on horizontally scrollable views are left to those views unless they start on the edge area,
 * because both scroll horizontally.
 */
internal class InterceptTouchConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), SwipeOutDelegatorHost {

    companion object {
        private const val EDGE_WIDTH_MAX_DP = 16
    }

    private fun createLogger() = DebugLog().apply {
        tag = "InterceptTouchConstraintLayout"
    }

    /**
     * Created on first log only. No locking, since it is used only from touch and measure
     * callbacks.
     */
    private val loggerHolder = lazy(LazyThreadSafetyMode.NONE) { createLogger() }
    private val logger get() = loggerHolder.value

    private val systemGestureWidth: Int
        get() {
            val insets = rootWindowInsets?.let {
                WindowInsetsCompat.toWindowInsetsCompat(
                    it
                ).getInsets(WindowInsetsCompat.Type.systemGestures())
            }

            // The right gesture inset is used on both sides. It is 0 when the view is not
            // attached.
            return insets?.run { right } ?: 0
        }

    private var touchOnScrollableView: Boolean = false
        set(value) {
            if (field != value) {
                logger.i("touchOnScrollableView : $value")
            }
            field = value
        }
    private var touchOnEdgeArea: Boolean = false
        set(value) {
            if (field != value) {
                logger.i("touchOnEdgeArea : $value")
            }
            field = value
        }
    private var touchOnSystemGesture: Boolean = false
        set(value) {
            if (field != value) {
                logger.i("touchOnSystemGesture : $value")
            }
            field = value
        }
    private var edgeWidth: Int = 0
    private var swipeOutBlocked: Boolean = false

    fun isHorizontalLayout(recyclerView: RecyclerView) =
        recyclerView.layoutManager is LinearLayoutManager &&
            (recyclerView.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL

    /**
     * Asks the hosting activity whether swipe out is possible
     */
    fun canSwipeOutFromHost(): Boolean {
        // The context must be a SwipeOutItem, otherwise this cast throws.
        return (context as SwipeOutItem).isOpen()
    }

    /**
     * Returns true when swipe out should not intercept the touch event:
     * 1. Swipe out is blocked by window state
     * 2. Swipe out is unsupported
     * 3. The host does not allow swipe out
     * 4. The touch started on a system gesture area
     * A touch on the edge area allows swipe out; otherwise a touch on a scrollable view bypasses it.
     */
    fun shouldBypassSwipeOut() = when {
        swipeOutBlocked -> true
        SwipeOutManager.isSwipeOutUnsupported() -> true
        !canSwipeOutFromHost() -> true
        touchOnSystemGesture -> true
        // DO NOT swap the orders of touchOnEdgeArea and touchOnScrollableView
        // swipe out can be triggered when touch swiping out card on its edge, even touching on scrollable View
        touchOnEdgeArea -> false
        touchOnScrollableView -> true
        else -> false
    }

    fun isInSystemGestureEdge(event: MotionEvent): Boolean {
        return when {
            !NavigationModeChecker.isGestureNavigationEnabled(context) -> {
                false
            }

            isRtl() -> event.x <= systemGestureWidth
            else -> event.x >= measuredWidth - systemGestureWidth
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Touch state is computed only on ACTION_DOWN and held for the rest of the gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            updateTouchState(ev)
        }

        if (shouldBypassSwipeOut()) {
            // While bypassed, the delegator still gets UP/CANCEL so it can end any gesture it is
            // tracking.
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                swipeOutTouchDelegator?.onTouchEvent(ev)
            }
        } else {
            // Flags are cleared before the delegator runs; the next ACTION_DOWN recomputes them
            // anyway.
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                touchOnScrollableView = false
                touchOnEdgeArea = false
                touchOnSystemGesture = false
                swipeOutBlocked = false
            }
            // When the delegator consumes the event, children receive a cancel instead

            if (swipeOutTouchDelegator?.onTouchEvent(ev) == true) {
                ev.action = MotionEvent.ACTION_CANCEL
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override var swipeOutTouchDelegator: SwipeOutTouchDelegator? = null

    private var maxEdgeWidth = (EDGE_WIDTH_MAX_DP * context.resources.displayMetrics.density).toInt()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, width 1080 and density 3 give min(108, 48) = 48.
        edgeWidth = min(
            measuredWidth / 10,
            maxEdgeWidth
        )
    }

    /**
     * Return true if a visible view under the given screen point can scroll horizontally
     */
    fun canScrollAtPoint(view: View, x: Int, y: Int, indent: Int = 0): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view is ViewGroup) {
            // Children are visited last to first, so the topmost drawn child is checked first.
            // Children are checked before this view's own bounds.
            for (i in (view.childCount - 1) downTo 0) {
                val child = view.getChildAt(i)
                if (canScrollAtPoint(child, x, y, indent + 1)) {
                    return true
                }
            }
        }

        if (!view.containsScreenPoint(x, y)) return false

        // Only the positive direction (canScrollHorizontally(1)) is checked.
        var canScrollHorizontally = view.canScrollHorizontally(1)
        when (view) {
            is ViewPager2 -> {
                return canScrollHorizontally && view.isUserInputEnabled
            }

            is RecyclerView -> {
                if (isHorizontalLayout(view)) {
                    // A horizontal RecyclerView counts as scrollable even when it is already at
                    // its end.
                    canScrollHorizontally = true
                }

                if (view.parent is ViewPager2) {
                    return canScrollHorizontally && ((view.parent) as ViewPager2).isUserInputEnabled
                }
            }

            is HorizontalScrollView -> {
                // A HorizontalScrollView always counts as scrollable, whatever its scroll
                // position.
                return true
            }

            else -> {
                // A Compose view never counts as scrollable itself; its children were already
                // checked above.
                if (view.javaClass.simpleName == "AndroidComposeView") {
                    return false
                }
            }
        }

        return canScrollHorizontally
    }

    fun updateTouchState(ev: MotionEvent) {
        when {
            isSwipeOutBlockedByWindow() -> {
                swipeOutBlocked = true
                logger.i("swipe out is blocked by touching")
            }

            else -> {
                // Raw coordinates are used because canScrollAtPoint compares against screen
                // positions.
                swipeOutBlocked = false
                touchOnScrollableView = canScrollAtPoint(this, ev.rawX.toInt(), ev.rawY.toInt())
                touchOnEdgeArea = isTouchOnEdge(ev)
                touchOnSystemGesture = isInSystemGestureEdge(ev)
            }
        }
    }

    /**
     * Multi-window mode and lock task mode both block swipe out.
     */
    fun isSwipeOutBlockedByWindow() =
        ((context as? Activity)?.isInMultiWindowMode == true) || DeviceUtil.isLockTaskMode

    fun isTouchOnEdge(ev: MotionEvent): Boolean {
        val point = Point()
        display.getRealSize(point)
        // The right edge is measured from the display's real width. For example, with width 1080
        // and edgeWidth 48, a touch counts when x >= 1032.
        return if (isRtl()) ev.x <= edgeWidth
        else ev.x >= point.x - edgeWidth
    }
}
