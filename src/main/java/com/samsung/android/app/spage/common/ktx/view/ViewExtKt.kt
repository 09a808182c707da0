/*
 * View helpers for layout decisions: an orientation test used as the phone check, and switching
 * whether an app bar's Toolbar scrolls away.
 */
package com.samsung.android.app.spage.common.ktx.view

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.app.spage.common.util.ext.isLandscape

fun Context.isPhone(): Boolean {
    // True for any configuration that is not landscape, whatever the device.
    return !resources.configuration.isLandscape
}

fun AppBarLayout.setToolbarScrollEnabled(enable: Boolean) {
    // Only the first Toolbar child is changed. Nothing happens when there is none, or when its
    // params are not AppBarLayout.LayoutParams. Enabling lets it scroll off, reappear on any
    // upward scroll and snap fully in or out.
    val toolbar = children.firstOrNull { it is Toolbar } ?: return
    if (enable) {
        (toolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
    } else {
        (toolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
    }
}
