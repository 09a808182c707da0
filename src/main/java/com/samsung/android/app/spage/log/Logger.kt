package com.samsung.android.app.spage.log

/** A logger by tag (AppLogger) that also offers AppLog2's static calls (log is AppLogger's). */
open class Logger : AppLogger() {

    companion object {
        @JvmStatic
        fun debug(tag: String, vararg args: Any?) {
            AppLog2.debug(tag, *args)
        }

        @JvmStatic
        fun w(tag: String, vararg args: Any?) {
            AppLog2.warn(tag, *args)
        }

        @JvmStatic
        fun warn(tag: String, vararg args: Any?) {
            AppLog2.warn(tag, *args)
        }

        @JvmStatic
        fun error(tag: String, vararg args: Any?) {
            AppLog2.error(tag, *args)
        }

        @JvmStatic
        fun mask(value: Any?): String = AppLog.mask(value)
    }
}
