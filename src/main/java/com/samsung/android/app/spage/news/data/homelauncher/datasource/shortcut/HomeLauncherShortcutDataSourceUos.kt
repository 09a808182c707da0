/*
 * Checks through the launcher's settings content provider whether a package already has a
 * home-screen item, and builds the bundle used to add a shortcut. isShortcutPinned calls the
 * provider method "get_home_item_info" with a base bundle plus flags for all components and the
 * hotseat, then scans the returned "result_list" for a matching entry. createShortcutBundle
 * extends the same base bundle with the component and a request to place it at the last position.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import com.samsung.android.app.spage.common.util.debug.DebugLog

internal class HomeLauncherShortcutDataSourceUos(
    context: Context,
) : DefaultShortcutDataSource(context) {
    private val logger by lazy { createLogger() }

    // A failed launcher query is treated as if the shortcut already exists.
    override fun isShortcutPinned(packageName: String) =
        try {
            val contentUri = Uri.parse("content://com.sec.android.app.launcher.settings")
            val bundle =
                createBaseBundle().apply {
                    putBoolean("get_all_component", true)
                    putBoolean("include_hotseat", true)
                }
            val result =
                context.contentResolver.call(
                    contentUri,
                    "get_home_item_info",
                    null,
                    bundle,
                )
            result
                ?.getCharSequenceArray("result_list")
                ?.find {
                    // Substring match, so any entry whose text includes the package name counts; a
                    // null result or missing array leaves null, which reads as not pinned.
                    it.contains(packageName)
                }
        } catch (e: Throwable) {
            logger.w { "exception occur while isShortcutExist ${e.message}" }
            // This non-null value makes the trailing != null comparison yield true.
            true
        } != null

    override fun createShortcutBundle(
        componentName: ComponentName,
        page: Int,
        cellX: Int,
        cellY: Int,
    ) = createBaseBundle().apply {
        putParcelable("component", componentName)
        // Placement is left to the launcher's last position; page and cell arguments do not reach
        // the bundle.
        putBoolean("add_to_last_position", true)
    }

    private fun createLogger() = DebugLog("HomeLauncherShortcutDataSourceUOS")
}
