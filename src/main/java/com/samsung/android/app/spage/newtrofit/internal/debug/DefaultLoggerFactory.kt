/*
 * Default Logger factory: each call returns a new LogcatLogger for the tag, writing to Android
 * logcat.
 */
package com.samsung.android.app.spage.newtrofit.internal.debug

object DefaultLoggerFactory: LoggerFactory {
    override fun create(tag: String): Logger {
        return LogcatLogger(tag)
    }
}
