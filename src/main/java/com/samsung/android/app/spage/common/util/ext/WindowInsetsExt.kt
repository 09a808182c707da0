/*
 * Reads window insets and decides status-bar visibility, with separate paths for R-plus insets
 * APIs and the older systemUiVisibility flags. isInsetsApiAvailable is computed once when the
 * file's class loads and selects the path in every function here. On the older path, insets ignore
 * visibility and drop the top inset on landscape phones. applyFullScreenPolicy uses isFullScreen
 * and DeviceUtil.checkTablet to decide whether to show or hide the status bar.
 */
package com.samsung.android.app.spage.common.util.ext

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.device.DeviceUtil

val isInsetsApiAvailable: Boolean = SdkVersionChecker.isAtLeast(Build.VERSION_CODES.R)

fun WindowInsetsCompat.getInsets(type: Int, context: Context) = if (isInsetsApiAvailable) getInsets(type) else getInsetsIgnoringVisibilityAdjusted(type, context)

/**
 * Keeps the top inset only in portrait or on a tablet; for example, a landscape phone with an 80
 * px top inset gets 0 here, while left, right and bottom pass through unchanged.
 */
fun WindowInsetsCompat.getInsetsIgnoringVisibilityAdjusted(type: Int, context: Context) = getInsetsIgnoringVisibility(type).let { insets ->
    val cfg = context.resources.configuration
    Insets.of(
        insets.left,
        if (DeviceUtil.isPortrait(cfg) || DeviceUtil.checkTablet()) insets.top else 0,
        insets.right,
        insets.bottom
    )
}

fun isFullScreen(activity: Activity) = if (isInsetsApiAvailable) {
    // If the decor view has no root insets yet, `null == false` evaluates to false, so the
    // activity is reported as not full screen.
    activity.window.decorView.rootWindowInsets?.isVisible(WindowInsets.Type.statusBars()) == false
} else {
    (activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 // pre API 30
}.also { isFullScreen ->
    DebugLog("WindowInsetsExt").d("isFullScreen [$isFullScreen]")
}

fun Activity.applyFullScreenPolicy() {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    // On a tablet that is not already full screen, the status bar is always shown. Otherwise
    // orientation decides: landscape hides it, and any other orientation shows it.
    if (DeviceUtil.checkTablet() && !isFullScreen(this)) {
        if (isInsetsApiAvailable) {
            controller.show(WindowInsetsCompat.Type.statusBars())
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    } else {
        if (resources?.configuration?.isLandscape == true){
            if (isInsetsApiAvailable) {
                controller.hide(WindowInsetsCompat.Type.statusBars())
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }else if (resources?.configuration?.isLandscape == false){
            if (isInsetsApiAvailable) {
                controller.show(WindowInsetsCompat.Type.statusBars())
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}
