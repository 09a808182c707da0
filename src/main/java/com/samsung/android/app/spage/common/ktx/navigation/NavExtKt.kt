package com.samsung.android.app.spage.common.ktx.navigation

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

private val logger: DebugLog by lazy {
    createLogger()
}

private fun createLogger(): DebugLog {
    return DebugLog().apply {
        tag = "NavController"
    }
}

/**
 * Navigates safely to the specified action only if the current destination matches the expected destination ID.
 *
 * @param destinationId The ID of the expected current destination.
 * @param actionId The ID of the action to navigate.
 * @param args Optional arguments to pass to the destination.
 * @param navOptions Optional navigation options.
 */
fun NavController.navigateSafely(
    destinationId: Int,
    actionId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null
) {
    try {
        // A null current destination never matches, so nothing navigates until a destination is
        // set; any other destination only logs a warning.
        if (currentDestination?.id == destinationId) {
            navigate(actionId, args, navOptions)
        } else {
            Log.w(logger.tag, logger.prefix + LogUtils2.formatMessage("wrong destination currentDestination: $currentDestination", 0))
        }
    } catch (e: IllegalArgumentException) {
        Log.i(logger.tag, logger.prefix + LogUtils2.formatMessage("IllegalArgumentException $e", 0))
    }
}
