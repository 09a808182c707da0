package com.samsung.android.app.spage.news.ui.common.widget

import android.view.View
import androidx.core.view.a_2
import androidx.core.view.accessibility.u
import androidx.core.view.k1
import com.samsung.android.app.spage.SpageStringIds

object ButtonAccessibilityHelper {
    /**
     * This is identical to applyButtonAccessibility and adds the follow click label.
     */
    fun applyFollowAccessibility(view: View) {
        applyButtonAccessibility(view)
    }

    fun setButtonAccessibilityDelegate(
        view: View,
        function: ((View, u) -> Unit)?,
    ) {
        k1.p0(
            view,
            object : a_2() {
                override fun g(
                    host: View,
                    info: u,
                ) {
                    super.g(host, info)
                    info.H0(view.context.getString(SpageStringIds.button))
                    // The optional callback runs after the base info is filled in, so it can
                    // change what was set above.
                    function?.invoke(host, info)
                }
            },
        )
    }

    fun applyButtonAccessibility(view: View) {
        // Resources come from view, while host is the view being described.
        setButtonAccessibilityDelegate(view) { host, info ->
            addFollowAction(view, host, info)
        }
    }

    fun addFollowAction(
        view: View,
        host: View,
        info: u,
    ) {
        // 16 is the click action id
        info.b(
            u.a_2(
                16,
                view.resources.getString(SpageStringIds.follow),
            ),
        )
    }
}
