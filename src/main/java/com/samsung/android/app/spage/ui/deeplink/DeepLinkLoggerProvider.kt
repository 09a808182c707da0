/*
 * Builds a fresh logger for deep link handling, tagged DeepLinkReceiver.
 */
package com.samsung.android.app.spage.ui.deeplink

import com.samsung.android.app.spage.log.AppLogger

object DeepLinkLoggerProvider {
    fun create(): AppLogger {
        return AppLogger().apply { tag = "DeepLinkReceiver" }
    }
}
