/*
 * Keeps the scrolling child's bottom padding equal to the visible height of the
 * AppBarLayoutWrapper at index 0 of the coordinator. The padding is recomputed after each nested
 * scroll step, when a nested scroll stops, and whenever a dependent view changes. The base
 * Material scrolling-view behavior still does its own work in each case. For example, a height of
 * 200 and a verticalOffset of -150 give a bottom padding of 50.
 */
package com.samsung.android.app.spage.common.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updatePaddingRelative
import com.google.android.material.appbar.AppBarLayout

class AppBarLayoutWrapperScrollingViewBehavior(context: Context, attrs: AttributeSet) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        type: Int,
    ) {
        // The base behavior handles the stop first, and the padding is then read from the header's
        // current offset.
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        applyWrapperPadding(coordinatorLayout, child)
    }

    /**
     * Sets the child's bottom padding to the visible height of the first child's
     * [AppBarLayoutWrapper]; nothing is changed in landscape.
     */
    fun applyWrapperPadding(coordinatorLayout: CoordinatorLayout, child: View) {
        // Only the first child is checked, so if a different view type sits at index 0, the safe
        // cast yields null and the padding is left as it was.
        val header = coordinatorLayout.getChildAt(0) as? AppBarLayoutWrapper
        // In landscape the padding set by an earlier pass is not reset, so it keeps its last
        // value.
        if (header != null && header.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Only the bottom padding changes; the start, top and end padding are kept.
            child.updatePaddingRelative(
                bottom = header.height + header.verticalOffset,
            )
        }
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View,
    ): Boolean {
        // The padding is applied before the base call, and the base call's return value is passed
        // back unchanged.
        applyWrapperPadding(parent, child)
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed,
        )
        // The padding is refreshed after every scroll step, so it follows the header's offset
        // while the header moves.
        applyWrapperPadding(coordinatorLayout, child)
    }
}
