/*
 * Logs each received broadcast, asks StickyServiceManager to start or stop the sticky service so
 * it matches the current home-screen settings, then cancels the briefing alarm through a
 * controller obtained from Koin. Apart from the lazily created logger and controller, nothing is
 * kept between broadcasts.
 */
package com.samsung.android.app.spage.news.ui.boot

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingAlarmController
import org.koin.core.component.KoinComponent

/**
 * On every received broadcast, refreshes the sticky service state and
 * passes the event on to the briefing alarm controller.
 */
class BootCompletedReceiver : BroadcastReceiver(), KoinComponent {
    private val logger by lazy(LazyThreadSafetyMode.NONE) { createLogger() }

    /**
     * Resolved on first access inside onReceive rather than at construction, so Koin is only
     * queried once a broadcast actually arrives.
     */
    private val repository: BriefingAlarmController by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "BootCompletedReceiver" }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(logger.tag, logger.prefix + indent("onReceive ${intent.action}", 0))
        // updateService catches its own exceptions, so cancelAlarm still runs even if starting or
        // stopping the service fails.
        StickyServiceManager.updateService(context)
        repository.cancelAlarm()
    }
}
