package com.samsung.android.app.spage.newtrofit.internal.debug

import android.util.Log

/**
 * Concrete implementation of Logger that writes to Android's logcat system.
 *
 * This class provides the default logging functionality for the application,
 * using Android's built-in Log class to output messages to the system logcat.
 *
 * @property tag The tag used for all log messages from this logger instance
 */
class LogcatLogger(private val tag: String) : Logger {

    /**
     * Logs informational messages to logcat.
     *
     * This implementation uses [Log.i] to output messages with the configured tag.
     *
     * @param message A lambda that returns the message to log
     */
    override fun info(message: () -> String) {
        // The lambda is always invoked, so the message string is built even when logcat would drop
        // info-level output.
        Log.i(tag, message.invoke())
    }

    /**
     * Logs error messages to logcat with an optional exception.
     *
     * This implementation uses [Log.e] to output error messages with the configured tag,
     * appending the exception's string form to the message.
     *
     * @param e Optional exception to include in the log
     * @param message A lambda that returns the message to log
     */
    override fun error(e: Throwable?, message: () -> String) {
        // The exception is added only through its toString, so no stack trace is logged; a null e
        // gives a message ending in " ,e: null".
        Log.e(tag, message.invoke() + " ,e: "+ e)
    }

    /**
     * Logs debug messages to logcat.
     *
     * This implementation uses [Log.d] to output debug-level messages with the configured tag.
     *
     * @param message A lambda that returns the message to log
     */
    override fun debug(message: () -> String) {
        // Like info, this always builds the message, whatever level logcat is filtering at.
        Log.d(tag, message.invoke())
    }

    /**
     * Logs verbose messages to logcat.
     *
     * This implementation uses [Log.v] to output verbose-level messages with the configured tag.
     *
     * @param message A lambda that returns the message to log
     */
    override fun verbose(message: () -> String) {
        Log.v(tag, message.invoke())
    }

    override fun warn(message: () -> String) {
        Log.w(tag, message.invoke())
    }
}
