package com.samsung.android.app.spage.common.view

import android.view.View

/**
 * Shows or hides a view, keeping a hidden view out of the accessibility tree.
 */
object ToolbarAccessibility {
    fun setVisibility(view: View, visibility: Int) {
        view.visibility = visibility
        view.importantForAccessibility =
            if (visibility == View.VISIBLE) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }
}
