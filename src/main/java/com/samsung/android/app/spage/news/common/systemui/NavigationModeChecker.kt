package com.samsung.android.app.spage.news.common.systemui

import android.content.Context
import android.provider.Settings

/**
 * Reads whether the device navigates with gestures rather than with the navigation bar's buttons.
 */
object NavigationModeChecker {
    private const val NAVIGATION_MODE = "navigation_mode"
    private const val NAV_BAR_MODE_GESTURAL = 2

    fun isGestureNavigationEnabled(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, NAVIGATION_MODE, 0) == NAV_BAR_MODE_GESTURAL
}
