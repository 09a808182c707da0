/*
 * Installs accessibility delegates that give a view a button role description and, optionally, an
 * extra node-setup step. setButtonAccessibilityDelegate is the common path:
 * applyButtonAccessibility passes no extra step, while applyFollowAccessibility passes
 * addFollowAction, which attaches the follow label to the click action.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.ViewCompat
import com.samsung.android.app.spage.SpageStringIds

object ButtonAccessibilityHelper {
    fun applyFollowAccessibility(view: View) {
        setButtonAccessibilityDelegate(view) { host, info ->
            addFollowAction(view, host, info)
        }
    }

    fun setButtonAccessibilityDelegate(
        view: View,
        function: ((View, AccessibilityNodeInfoCompat) -> Unit)?,
    ) {
        // A view holds one delegate, so this replaces any delegate already set, and only the last
        // apply call on a view takes effect.
        ViewCompat.setAccessibilityDelegate(
            view,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setRoleDescription(view.context.getString(SpageStringIds.button))
                    // Runs after the base setup and the role description, so the extra step can
                    // add to or change what they put on the node.
                    function?.invoke(host, info)
                }
            },
        )
    }

    fun applyButtonAccessibility(view: View) {
        setButtonAccessibilityDelegate(view, null)
    }

    /**
     * Resources come from view, not host, and the label is attached to the click action id, so
     * screen readers announce the follow text for the view's click.
     */
    fun addFollowAction(
        view: View,
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        // 16 is the click action id
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                16,
                view.resources.getString(SpageStringIds.follow),
            ),
        )
    }
}
