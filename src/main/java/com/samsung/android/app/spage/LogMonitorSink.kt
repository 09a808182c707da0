/*
 * Adapts the LogTimer interface onto a LogMonitorManager: each measure call evaluates both message
 * lambdas immediately and forwards them with the tag, and start forwards to the manager.
 */
package com.samsung.android.app.spage

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.LogTimer
import com.samsung.dienlee.logmonitor.LogMonitorManager

class LogMonitorSink(
    context: Context,
) : LogTimer {
    /**
     * The manager is fetched on first use, so constructing the sink does not touch it.
     */
    private val logMonitor by lazy { createLogMonitor(context) }

    override fun measure(
        tag: String,
        shortLog: () -> String,
        log: () -> String,
    ) {
        logMonitor.log(tag, shortLog(), log())
    }

    override fun start() {
        logMonitor.start()
    }

    companion object {
        fun createLogMonitor(context: Context): LogMonitorManager {
            // Only the application context is handed on, whatever Context the caller passed.
            val context = context.applicationContext
            return LogMonitorManager.get(context)
        }
    }
}
