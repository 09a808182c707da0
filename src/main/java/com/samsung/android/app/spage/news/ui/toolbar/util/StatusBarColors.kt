/*
 * Picks a toolbar color that contrasts with a given background and styles an activity's system
 * bars to match it. The two fixed colors are built lazily through private supplier objects.
 * `applyToolbarColors` first sets up the edge-to-edge root, then sets the bar icon styles and the
 * display cutout background. It does nothing at all when New DeX is enabled.
 */
package com.samsung.android.app.spage.news.ui.toolbar.util

import android.app.Activity
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.common.util.ext.setDisplayCutoutBackgroundColor
import com.samsung.android.app.spage.common.util.ext.setLightNavigationBarIcons
import com.samsung.android.app.spage.common.util.ext.setLightStatusBarIcons
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.common.systemui.SystemUiController
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils

object StatusBarColors {
    /**
     * Built once, on first read, by handing the supplier object to `lazy`.
     */
    val lightColor by lazy(LightColorSupplier)

    val darkColor by lazy(DarkColorSupplier)

    // A light background gets the dark color, a dark background the light one.
    fun chooseToolbarColor(color: Color): Color = if (ColorUtils.isLight(color.toArgb())) darkColor else lightColor

    /**
     * Null insets, for example from a view not yet attached, count as a top inset of 0, so the
     * result is false.
     */
    fun hasStatusBarInset(view: View): Boolean {
        val insets = ViewCompat.getRootWindowInsets(view)
        val statusbarInsets = insets?.getInsets(WindowInsetsCompat.Type.statusBars())
        val statusbarTopInset = statusbarInsets?.top ?: 0
        return statusbarTopInset > 0
    }

    fun applyToolbarColors(
        activity: Activity,
        rootView: View,
        color: Color,
    ) {
        // In New DeX mode no window styling is applied, not even the edge-to-edge root setup.
        if (DeviceUtil.isNewDexEnabled) {
            return
        }
        val window = activity.window
        val colorARGB = color.toArgb()
        SystemUiController.setupEdgeToEdgeRoot(activity, rootView)
        // Navigation bar icons follow the lightness of the given color, but status bar icons
        // follow the app theme and ignore the color.
        window.setLightNavigationBarIcons(ColorUtils.isLight(colorARGB))
        window.setLightStatusBarIcons(!window.context.isDarkTheme)
        val decorRootView = window.decorView.rootView
        decorRootView.setDisplayCutoutBackgroundColor(colorARGB)
    }

    /**
     * Each supplier implements `() -> Color` so it can be passed straight to `lazy(...)` as the
     * initializer.
     */
    private object LightColorSupplier : () -> Color {
        override fun invoke() = Color(0xFFFAFAFF)
    }

    private object DarkColorSupplier : () -> Color {
        override fun invoke() = Color(0xFF010102)
    }
}
