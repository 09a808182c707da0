package com.samsung.android.app.spage.newtrofit.internal.debug

/**
 * Interface for logging operations within the application.
 *
 * This interface provides various logging level methods (info, error, debug, verbose)
 * that accept the message as a lambda expression.
 *
 */
interface Logger {

    /**
     * Logs informational messages that highlight the progress of the application at coarse-grained level.
     *
     * Usage example:
     * ```
     * logger.info { "User authentication successful" }
     * ```
     *
     * @param message A lambda that returns the message to log
     */
    fun info(message: () -> String)

    /**
     * Logs error messages that indicate a failure in the application.
     *
     * Usage example:
     * ```
     * logger.error(exception) { "Network request failed" }
     * ```
     *
     * @param e Optional exception to include in the log, defaults to null
     * @param message A lambda that returns the message to log
     */
    fun error(e: Throwable? = null, message: () -> String)

    /**
     * Logs detailed information useful for debugging and development purposes.
     *
     * Usage example:
     * ```
     * logger.debug { "Processing item with ID: $itemId" }
     * ```
     *
     * @param message A lambda that returns the message to log
     */
    fun debug(message: () -> String)

    /**
     * Logs very detailed information, usually more voluminous than debug messages.
     *
     * Usage example:
     * ```
     * logger.verbose { "Entering method with parameters: $params" }
     * ```
     *
     * @param message A lambda that returns the message to log
     */
    fun verbose(message: () -> String)

    /**
     * Logs messages about a condition that is unexpected but not a failure.
     */
    fun warn(message: () -> String)

    /**
     * create reads factory at call time, so replacing it affects only loggers created
     * afterwards; existing instances keep their old implementation.
     */
    companion object provider {
        // This is a plain global var, so one assignment changes logging for every later newLogger
        // caller in the process.
        var factory: LoggerFactory = DefaultLoggerFactory

        /**
         * Creates a new instance of Logger with the specified tag.
         *
         * @param tag The tag to identify the source of log messages
         * @return A Logger instance created by the current factory with the given tag
         */
        fun create(tag: String): Logger {
            // Repeated calls with the same tag may return distinct instances, depending on the
            // factory.
            return factory.create(tag)
        }
    }
}
