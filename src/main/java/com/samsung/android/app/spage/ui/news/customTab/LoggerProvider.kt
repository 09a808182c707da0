package com.samsung.android.app.spage.ui.news.customTab

import com.samsung.android.app.spage.log.AppLogger

/** The custom tab action receiver's logger (missing from the tree; written from its caller). */
internal object LoggerProvider {
    fun appLogger(): AppLogger = AppLogger("ActionBroadcastReceiver")
}
