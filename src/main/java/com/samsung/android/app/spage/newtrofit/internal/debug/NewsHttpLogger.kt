package com.samsung.android.app.spage.newtrofit.internal.debug

import com.samsung.android.app.spage.newtrofit.ktx.abbreviatedPath
import com.samsung.android.app.spage.newtrofit.ktx.formatPathSegments
import com.samsung.android.app.spage.newtrofit.ktx.formatQuery
import com.samsung.android.app.spage.newtrofit.ktx.truncateHost
import com.samsung.android.app.spage.newtrofit.model.RestApiListener
import com.samsung.android.app.spage.newtrofit.model.RestApiRequestInfo
import com.samsung.android.app.spage.newtrofit.model.RestApiResponseInfo

/**
 * Listener for globally handling debug logging high-level semantic layer logic.
 *
 * This class implements the RestApiListener interface to provide logging
 * for network requests and responses. It formats request and response information
 * in a structured way, making it easier to parse and analyze in logs.
 *
 * Response body logging is de-emphasized from logcat by design.
 * Only truncated body information is included, if a response body string is available.
 *
 * @constructor Creates a new NewsHttpLogger instance
 * @see RestApiListener
 */
class NewsHttpLogger : RestApiListener {
    /**
     * The logger is created lazily on first use, so it uses whatever Logger.factory is set at that
     * moment; later factory changes never reach this instance.
     */
    private val logger: Logger by lazy { createLogger() }

    /**
     * Called when a network request is being sent.
     *
     * Logs the request information at info level using a structured format.
     *
     * @param request Information about the outgoing request
     */
    override fun onRequest(request: RestApiRequestInfo) {
        // Super is called before logging, so any default listener behaviour runs first.
        super.onRequest(request)
        // The tag-level formatting lives in describeRequest, which limits the host, path and query
        // shown.
        logger.info { describeRequest(request) }
    }

    /**
     * Called when a network response is received.
     *
     * Logs the response information at info level using a structured format,
     * including a truncated preview of the response body.
     *
     * @param response Information about the received response
     */
    override fun onResponse(response: RestApiResponseInfo) {
        super.onResponse(response)
        // Successful responses preview 10 characters of the body and failures 50, so error
        // payloads show more context.
        val truncateLength = if (response.isSuccessful) 10 else 50
        // this is passed so that the companion's describeResponse can reach the private
        // truncateBody. A null body prints as "body:null", and a null error leaves ",  network:"
        // with two spaces.
        logger.info { describeResponse(response, this, truncateLength) }
    }

    /**
     * Truncates a string to the specified maximum length.
     *
     * This utility method is used to limit the size of response bodies in logs
     * to prevent excessive log output.
     *
     * @param text The text to truncate
     * @param maxLength The maximum length to keep
     * @return The truncated string, or the original string if shorter than maxLength
     */
    private fun truncateBody(
        text: String,
        maxLength: Int
    ): String {
        if (text.isEmpty()) return text
        // The min call keeps substring in range: "abcdef" with maxLength 3 gives "abc", and with
        // 10 it stays "abcdef". A negative maxLength would throw, but callers pass only 10 or 50.
        return text.substring(0, Math.min(text.length, maxLength))
    }

    /**
     * Companion object providing factory methods for creating loggers and messages.
     *
     * This object contains utility methods for:
     * * Creating properly configured logger instances
     * * Formatting request and response messages
     */
    companion object {
        /**
         * Creates a logger with the appropriate tag for NewsHttpLogger.
         *
         * @return A configured Logger instance
         */
        fun createLogger(): Logger = Logger.create("OkHttp-News")

        /**
         * Creates a formatted message describing a network request.
         *
         * The message is structured to be easily parseable and includes key information
         * about the request such as method, path, query parameters, and protocol.
         *
         * @param request The request information
         * @return A formatted request description
         */
        fun describeRequest(request: RestApiRequestInfo): String = request.url.formatPathSegments() + " " + "Request[method:${request.method}" +
            ", host:${request.url.truncateHost(4)}" +
            ", path:${request.url.abbreviatedPath()}" +
            ", q:${request.url.formatQuery(3, 3)}" +
            ", p:${request.protocol}" +
            "]"

        /**
         * Creates a formatted message describing a network response.
         *
         * The message is structured to be easily parseable and includes key information
         * about the response such as code, path, query parameters, a preview of the response body,
         * and performance metrics.
         *
         * @param response The response information
         * @param logger The NewsHttpLogger instance used to truncate the body
         * @param truncateLength The maximum length for the response body preview
         * @return A formatted response description
         */
        fun describeResponse(
            response: RestApiResponseInfo,
            logger: NewsHttpLogger,
            truncateLength: Int
        ): String = response.request.url.formatPathSegments() + " " + "Response[code:${response.code}" +
            ", path:${response.request.url.abbreviatedPath(3)}" +
            ", q:${response.request.url.formatQuery(3, 3)}" +
            ", body:${response.body?.let { logger.truncateBody(it, truncateLength) }}" +
            ", ${response.error?.let { "error:$it" } ?: ""} network:${response.fromNetwork}, cache:${response.fromCache}, takes ${response.durationMs} ms" +
            "]"
    }
}
