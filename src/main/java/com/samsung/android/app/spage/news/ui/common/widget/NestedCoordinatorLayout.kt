/*
 * A CoordinatorLayout that is a nested-scrolling parent for its children and also a
 * nested-scrolling child of its own ancestor, so scroll and fling events pass upward through it.
 * Each onNested* callback first lets the CoordinatorLayout handle the event with its behaviors,
 * then forwards the same event to the ancestor through a NestedScrollingChildHelper. Pre-scroll
 * consumption from the layout and the ancestor is summed into the caller's array. Post-scroll
 * events go through dispatchNestedScrollFiltered, which drops events with negative unconsumed
 * vertical scroll when the ignoreUnconsumedY attribute is set. Typed and untyped variants follow
 * the usual start, pre-scroll, scroll, stop order.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import com.samsung.android.app.spage.AttrStyleableIds

class NestedCoordinatorLayout(
    context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout(context, attrs),
    NestedScrollingChild {
    /**
     * Holds the child-side state: every dispatch, start and stop call toward the ancestor, and the
     * enabled flag, go through this helper.
     */
    private val nestedScrollHelper = NestedScrollingChildHelper(this)
    /**
     * When true, post-scroll events with negative dyUnconsumed are dropped entirely, both locally
     * and toward the ancestor.
     */
    private var ignoreUnconsumedY: Boolean = false

    init {
        isNestedScrollingEnabled = true
        if (attrs != null) {
            // Without attrs, or without the attribute in XML, the flag stays false; the TypedArray
            // is recycled once it has been read.
            context.obtainStyledAttributes(attrs, AttrStyleableIds.NestedCoordinatorLayout).apply {
                ignoreUnconsumedY =
                    getBoolean(
                        AttrStyleableIds.NestedCoordinatorLayout_ignoreUnconsumedY,
                        false,
                    )
                recycle()
            }
        }
    }

    fun stopNestedScroll(type: Int) {
        nestedScrollHelper.stopNestedScroll(type)
    }

    fun dispatchNestedPreScrollType(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean = nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean = nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(
        velocityX: Float,
        velocityY: Float,
    ): Boolean = nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ): Boolean = nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ): Boolean =
        nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
        )

    fun dispatchNestedScrollType(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean =
        nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
        )

    /**
     * Shared post-scroll path: runs the CoordinatorLayout's own onNestedScroll, then forwards the
     * same deltas to the ancestor with no window offset. A null type selects the untyped APIs;
     * otherwise the typed ones are used, and consumed goes to super only when it was given.
     */
    fun dispatchNestedScrollFiltered(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int? = null,
        consumed: IntArray? = null,
    ) {
        // Returns before anything runs, so neither this layout's behaviors nor the ancestor see
        // the event, including its consumed part. For example, dyUnconsumed -30 with the flag on
        // returns here, while +30 passes.
        if (ignoreUnconsumedY && dyUnconsumed < 0) {
            return
        }
        if (type == null) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
        } else {
            if (consumed != null) {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
            } else {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
            }
            // The ancestor gets the original unconsumed deltas; anything super added to consumed
            // is not subtracted first.
            dispatchNestedScrollType(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                null,
                type,
            )
        }
    }

    fun startNestedScrollType(
        axes: Int,
        type: Int,
    ): Boolean = nestedScrollHelper.startNestedScroll(axes, type)

    override fun hasNestedScrollingParent(): Boolean = nestedScrollHelper.hasNestedScrollingParent()

    override fun isNestedScrollingEnabled(): Boolean = nestedScrollHelper.isNestedScrollingEnabled

    override fun onStopNestedScroll(
        target: View,
        type: Int,
    ) {
        super.onStopNestedScroll(target, type)
        stopNestedScroll(type)
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // Separate zeroed arrays let the layout and the ancestor each report their own share, and
        // neither overwrites the other.
        val selfConsumed = IntArray(2)
        super.onNestedPreScroll(target, dx, dy, selfConsumed, type)
        val parentConsumed = IntArray(2)
        // The ancestor is offered the full dx and dy, not what remains after selfConsumed.
        dispatchNestedPreScrollType(dx, dy, parentConsumed, null, type)

        // For example, if the behaviors take 20 of dy 50 and the ancestor takes 10, consumed[1]
        // becomes 30.
        consumed[0] = selfConsumed[0] + parentConsumed[0]
        consumed[1] = selfConsumed[1] + parentConsumed[1]
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        dispatchNestedScrollFiltered(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed,
        )
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        dispatchNestedScrollFiltered(
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
        )
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        val started = super.onStartNestedScroll(child, target, axes, type)
        // startNestedScrollType sits left of ||, so the ancestor is always asked, even when super
        // already accepted. The child keeps sending events if either side accepts.
        return startNestedScrollType(axes, type) || started
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean {
        val flung = super.onNestedFling(target, velocityX, velocityY, consumed)
        // The dispatch runs before ||, so the ancestor always sees the fling. The fling counts as
        // consumed if either the ancestor or super consumed it.
        return dispatchNestedFling(velocityX, velocityY, consumed) || flung
    }

    override fun onNestedPreFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        val flung = super.onNestedPreFling(target, velocityX, velocityY)
        // Same order as onNestedFling: the ancestor is always asked, and either side can claim the
        // pre-fling.
        return dispatchNestedPreFling(velocityX, velocityY) || flung
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
    ) {
        // The reported consumption is what this layout and its parent consumed
        val selfConsumed = IntArray(2)
        super.onNestedPreScroll(target, dx, dy, selfConsumed)

        val parentConsumed = IntArray(2)
        // Untyped counterpart of the typed pre-scroll; the ancestor is again offered the full dx
        // and dy.
        dispatchNestedPreScroll(dx, dy, parentConsumed, null)
        consumed[0] = selfConsumed[0] + parentConsumed[0]
        consumed[1] = selfConsumed[1] + parentConsumed[1]
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
    ) {
        dispatchNestedScrollFiltered(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
    ): Boolean {
        val started = super.onStartNestedScroll(child, target, axes)
        return startNestedScroll(axes) || started
    }

    /**
     * Ends both this layout's own handling and its session with the ancestor; the typed override
     * does the same per type.
     */
    override fun onStopNestedScroll(target: View) {
        super.onStopNestedScroll(target)
        stopNestedScroll()
    }

    /**
     * Stores the flag in the helper, which isNestedScrollingEnabled also reads, so the reported
     * state and the helper's dispatch checks agree.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean = nestedScrollHelper.startNestedScroll(axes)

    override fun stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll()
    }
}
