package com.samsung.android.app.spage.player

import com.samsung.android.app.spage.log.AppLogger

/** Lambda provider for the scheduler logger. */
internal object SchedulerLoggerProvider : () -> AppLogger {
    /**
     * Each call builds a new logger tagged "Scheduler", so no instance is shared.
     */
    override fun invoke(): AppLogger = AppLogger().apply { tag = "Scheduler" }
}
