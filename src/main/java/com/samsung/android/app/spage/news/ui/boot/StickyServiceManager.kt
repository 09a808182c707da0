/*
 * Keeps one background service running only while isMinusOnePageEnabled holds. updateService
 * compares that condition with the running flag and starts or stops the service only when the two
 * disagree. DummyStickyService sets the flag from onCreate and onDestroy. The flag lives in this
 * process-wide object, so it starts at false whenever the process starts.
 */
package com.samsung.android.app.spage.news.ui.boot

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.samsung.android.app.spage.common.util.HomeScreenSettings
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.domain.homelauncher.repository.MediaPageRepository
import org.koin.core.component.KoinComponent

object StickyServiceManager : KoinComponent {
    private val logger by lazy { createLogger() }

    private val homeLauncherRepository: MediaPageRepository by
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "StickyServiceManager" }
    }

    /**
     * Follows service lifecycle callbacks, not startService calls, so it stays false until the
     * service's onCreate has actually run.
     */
    var running: Boolean = false
        private set

    fun updateService(context: Context) {
        // Any exception from the settings lookup, Koin resolution, startService or stopService is
        // caught and only logged, so the caller never sees it.
        val result = runCatching {
            val isStarted = isMinusOnePageEnabled(context).also {
                Log.i(logger.tag, logger.prefix + indent("isMinusOnePageEnabled : $it", 0))
            }
            if (isStarted) {
                if (!running) {
                    Log.i(logger.tag, logger.prefix + indent("Start service", 0))
                    context.startService(Intent(context, DummyStickyService::class.java))
                } else {
                    Log.i(logger.tag, logger.prefix + indent("Service is already started", 0))
                }
            } else {
                if (running) {
                    Log.i(logger.tag, logger.prefix + indent("Stop service", 0))
                    context.stopService(Intent(context, DummyStickyService::class.java))
                } else {
                    Log.i(logger.tag, logger.prefix + indent("Service is already stopped", 0))
                }
            }
        }
        result.onFailure {
            Log.i(logger.tag, logger.prefix + indent("Failed : $it", 0))
        }
    }

    fun isMinusOnePageEnabled(context: Context): Boolean {
        // Up to Android 10 (Q), only the supplement page's visibility counts. On newer versions
        // this package must also be the registered media page: a visible page whose id names
        // another package gives false.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            HomeScreenSettings.isSupplementPageVisible(context)
        } else {
            HomeScreenSettings.isSupplementPageVisible(context) &&
                homeLauncherRepository.getMediaPageId() == context.packageName
        }
    }

    fun setRunning(isRunning: Boolean) {
        running = isRunning
        Log.i(logger.tag, logger.prefix + indent("isRunning : $running", 0))
    }
}
