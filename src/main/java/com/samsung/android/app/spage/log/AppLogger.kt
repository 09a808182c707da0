package com.samsung.android.app.spage.log

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog

/**
 * The tabbed version's logger: the current DebugLog (tag and prefix) with the level from which
 * its callers write a line even when LogConfig is off, and whether it always writes.
 */
open class AppLogger @JvmOverloads constructor(tag: String = "") : DebugLog(tag) {

    private var level: Int = Log.INFO
    private var forced: Boolean = false

    fun getLevel(): Int = level

    fun setLevel(level: Int) {
        this.level = level
    }

    fun getLogLevel(): Int = level

    fun level(): Int = level

    fun logLevel(): Int = level

    fun isForced(): Boolean = forced

    fun setForced(forced: Boolean) {
        this.forced = forced
    }

    fun isForceEnabled(): Boolean = forced

    fun forceLog(): Boolean = forced

    fun isLoggable(): Boolean = forced

    fun isDebugEnabled(): Boolean = forced

    companion object {
        @JvmStatic
        fun log(tag: String, vararg args: Any?) {
            AppLog2.debug(tag, *args)
        }

        @JvmStatic
        fun logException(tag: String, t: Throwable, vararg args: Any?) {
            AppLog2.error(tag, t, *args)
        }

        /** A value for a log line: hidden unless LogConfig.isDebug(). */
        @JvmStatic
        fun describe(value: Any?): String = if (LogConfig.isDebug()) value.toString() else AppLog.mask(value)
    }
}
