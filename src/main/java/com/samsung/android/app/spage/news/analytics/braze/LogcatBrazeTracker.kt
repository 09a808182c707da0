/*
 * A tracker that reports the LogcatLogger type and keeps every other default from BrazeTracker.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.app.Application
import android.content.Context

class LogcatBrazeTracker(
    private val context: Context
) : BrazeTracker {

    override fun type(): BrazeLoggerType {
        return BrazeLoggerType.LogcatLogger
    }

    /**
     * Unregisters the shared lifecycle listener only when the application context is an
     * Application, then turns SDK logging off.
     */
    override fun stop() {
        (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(
            LifecycleListenerHolder.INSTANCE.lifecycleListener
        )

        setLogging(false)
    }
}
