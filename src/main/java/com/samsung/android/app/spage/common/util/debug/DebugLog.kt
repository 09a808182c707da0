/*
 * Provides a per-instance logger that writes to android.util.Log with a settable tag and prefix,
 * plus a shared registry of LogTimer objects in the companion. The registry list is guarded by
 * synchronizing on the list itself. Start and dispatch copy it under that lock, then call each
 * timer outside the lock, so a timer added meanwhile is seen only on the next call.
 */
package com.samsung.android.app.spage.common.util.debug

import android.util.Log

open class DebugLog(
    @get:JvmName("tag") @set:JvmName("tag")
    var tag: String = "",
) {
    companion object DebugLogCompanion {
        @Volatile
        var loggers = ArrayList<LogTimer>()

        /**
         * Calls start on every timer in the snapshot and returns true when at least one was
         * registered.
         */
        fun startAnalyticsLoggers(): Boolean {
            val snapshot = synchronized(loggers) { ArrayList(loggers) }
            snapshot.forEach {
                it.start()
            }
            return snapshot.isEmpty().not()
        }

        fun addAnalyticsLogger(analyticsLogger: LogTimer) {
            synchronized(loggers) {
                loggers.add(analyticsLogger)
            }
        }

        fun dispatchLog(
            tag: String,
            message: () -> String,
            description: () -> String,
        ) {
            // Passes the message and description lambdas to each timer's measure without
            // evaluating them, so each timer decides whether to build the strings.
            synchronized(loggers) { ArrayList(loggers) }.forEach {
                it.measure(tag, message, description)
            }
        }

        /**
         * Always returns "---", whatever the value is.
         */
        fun maskValue(value: Any?): Any {
            return "---"
        }

        fun toLogString(value: Any?): String = maskValue(value).toString()

        fun e(message: String) {
            Log.e("DebugLog", message)
        }
    }

    @get:JvmName("prefix")
    var prefix: String = ""
        set(value) {
            field = "$value "
        }

    fun getTag(): String = tag

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun getPrefix(): String = prefix

    fun indent(message: String): String = message.indent(0)

    fun v(message: String) {
        Log.v(tag, prefix + message)
    }

    fun d(message: String) {
        Log.d(tag, prefix + message)
    }

    fun i(message: String) {
        Log.i(tag, prefix + message)
    }

    fun w(message: String) {
        Log.w(tag, prefix + message)
    }

    fun e(message: String) {
        Log.e(tag, prefix + message)
    }

    /**
     * The lambda overloads evaluate the message every time before logging.
     */
    fun v(message: () -> String) = v(message())

    fun d(message: () -> String) = d(message())

    fun i(message: () -> String) = i(message())

    fun w(message: () -> String) = w(message())

    fun e(message: () -> String) = e(message())
}
