package com.samsung.android.app.spage.util

import android.app.Activity
import com.samsung.android.app.spage.news.common.systemui.SystemUiController

/**
 * Styles the activity's window for the screen it shows: the app's system bars and the screen
 * type's window background.
 */
object ScreenStyler {
    @JvmStatic
    fun apply(activity: Activity, type: ScreenType) {
        SystemUiController.setupSystemUi(activity)
        activity.window.setBackgroundDrawableResource(type.windowBackground)
    }
}
