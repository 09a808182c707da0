/*
 * Builds a Logger tagged NewsDeepLinkReceiver, used as that receiver's lazy initializer.
 */
package com.samsung.android.app.spage.ui.news.common

import com.samsung.android.app.spage.log.Logger

internal object LoggerInitializer : () -> Logger {
    override fun invoke(): Logger {
        return Logger().apply {
            tag = "NewsDeepLinkReceiver"
        }
    }
}
