/*
 * Asks the launcher's settings provider, through a provider call, whether the supplement service
 * page is visible.
 */
package com.samsung.android.app.spage.common.util

import android.content.Context
import androidx.core.net.toUri
import com.samsung.android.app.spage.common.util.debug.DebugLog

object HomeScreenSettings {
    private val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "HomeScreenSetting"
        }

    private val launcherUri = "content://com.sec.android.app.launcher.settings".toUri()

    @Suppress("SwallowedException")
    @Synchronized
    fun isSupplementPageVisible(context: Context): Boolean {
        try {
            val data = context.contentResolver.call(launcherUri, "get_supplement_service_page_visibility", null, null)
            // The "visibility" flag is used only when "invocation_result" is 0. A null bundle, a
            // missing key (read as -2), any other code, or an IllegalArgumentException all give
            // true.
            if (data?.getInt("invocation_result", -2) == 0) {
                return data.getBoolean("visibility", false)
            }
        } catch (e: IllegalArgumentException) {
            logger.e("Launcher is deactivated")
        }
        return true
    }
}
