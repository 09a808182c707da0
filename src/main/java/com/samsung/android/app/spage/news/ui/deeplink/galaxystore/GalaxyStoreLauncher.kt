/*
 * Starts the store's main activity through an explicit intent from any Context and returns whether
 * the launch threw. The intent is built and started inside runCatching, so any exception is logged
 * as a warning instead of reaching the caller. A successful start is logged at info level. Both
 * log lines take their tag and prefix from the shared lazy logger.
 */
package com.samsung.android.app.spage.news.ui.deeplink.galaxystore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

/** Utility class for Galaxy Store operations. */
object GalaxyStoreLauncher {
    /**
     * This is created on first use. It is public, so callers can log under the same tag.
     */
    val logger by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "GalaxyStoreUtil" }
    }

    /**
     * Opens the detail page of the app in Galaxy Store.
     *
     * @receiver The context to start the activity from.
     */
    fun Context.openInGalaxyStore(): Boolean {
        // Any throwable ends up in result instead of escaping, for example when no activity
        // matches the component.
        val result = runCatching {
            val intent =
                Intent().apply {
                    component =
                        ComponentName(
                            "com.sec.android.app.samsungapps",
                            "com.sec.android.app.samsungapps.Main",
                        )
                    // The package is set as well as the component, so resolution is restricted to
                    // that one package.
                    setPackage("com.sec.android.app.samsungapps")
                    putExtra("directcall", true)
                    putExtra("CallerType", 1)
                    putExtra("GUID", "com.samsung.android.app.spage")
                    // NEW_TASK lets a context that is not an Activity start the activity.
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                    )
                }
            startActivity(intent)
        }
        result.onFailure {
            Log.w(
                logger.tag,
                logger.prefix + LogUtils2.indent("couldn't open :${it.message}", 0),
            )
        }
        result.onSuccess { Log.i(logger.tag, logger.prefix + LogUtils2.indent("opened detail app page", 0)) }
        // This is true only when startActivity returned without throwing. It does not confirm that
        // the store page was actually shown.
        return result.isSuccess
    }
}
