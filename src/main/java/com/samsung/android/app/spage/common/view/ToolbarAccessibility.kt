package com.samsung.android.app.spage.common.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat

/**
 * Shows or hides a view, keeping a hidden view out of the accessibility tree.
 */
object ToolbarAccessibility {
    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        view.visibility = visibility
        view.importantForAccessibility =
            if (visibility == View.VISIBLE) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /** Makes the toolbar's title read as the screen's heading. */
    @JvmStatic
    fun applyTo(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(i)
            if (child is TextView && child.text == toolbar.title) {
                ViewCompat.setAccessibilityHeading(child, true)
            }
        }
    }
}
