package com.samsung.android.app.spage.common.util.debug

open class DebugLog(
    var tag: String = "",
) {
    companion object DebugLogCompanion {
        @Volatile
        var loggers = ArrayList<LogTimer>()

        fun startAnalyticsLoggers(): Boolean {
            loggers.forEach {
                it.start()
            }
            // True only when at least one logger is registered.
            return loggers.isEmpty().not()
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
            loggers.forEach {
                it.measure(tag, message, description)
            }
        }

        /**
         * Always returns "---", whatever the receiver is.
         */
        fun Any?.maskValue(): Any {
            return "---"
        }
    }

    var prefix: String = ""
        set(value) {
            field = "$value "
        }
}
