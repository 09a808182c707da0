package com.samsung.android.app.spage.common.util

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * The role that accessibility services announce for a view, given as the class name of its node.
 */
object AccessibilityUtil {
    enum class Role(val value: String) {
        /** No role: the view's own type is not announced. */
        Null(""),
    }

    fun setRole(view: View, role: String) {
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = role
            }
        }
    }
}
