/*
 * A service with no binding interface that exists only to be kept alive. onCreate and onDestroy
 * report its lifetime to StickyServiceManager through setRunning, and updateService reads that
 * flag to decide whether to start or stop the service. Each start checks the same setting again to
 * choose whether the service stays sticky.
 */
package com.samsung.android.app.spage.news.ui.boot

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent

class DummyStickyService : Service() {
    private val logger = DebugLog().apply { tag = "DummyStickyService" }

    override fun onBind(intent: Intent): IBinder? {
        Log.i(logger.tag, logger.prefix + indent("onBind", 0))
        // Returning null means a bind call gets no interface.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(logger.tag, logger.prefix + indent("onCreate", 0))
        StickyServiceManager.setRunning(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(logger.tag, logger.prefix + indent("onDestroy", 0))
        StickyServiceManager.setRunning(false)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(logger.tag, logger.prefix + indent("onUnbind", 0))
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it. When the setting
        // is off, the service stops itself at once, and onDestroy then clears the running flag.
        val startMode = if (StickyServiceManager.isMinusOnePageEnabled(this)) Service.START_STICKY else Service.START_NOT_STICKY
        Log.i(logger.tag, logger.prefix + indent("onStartCommand : $startMode", 0))
        if (startMode != Service.START_STICKY) stopSelf()
        return startMode
    }

    override fun onTrimMemory(level: Int) {
        Log.i(logger.tag, logger.prefix + indent("onTrimMemory : $level", 0))
        super.onTrimMemory(level)
    }
}
