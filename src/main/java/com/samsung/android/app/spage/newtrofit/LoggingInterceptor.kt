/*
 * Logs each HTTP exchange at the configured level and reports it to the listeners. intercept first
 * records the request as a RestApiRequestInfo, passes it to onRequest, then proceeds. On success
 * logResponse builds a RestApiResponseInfo tied to that request info; on failure notifyFailure
 * builds one holding the error. Listener exceptions are printed, not thrown, so they do not change
 * what the caller receives.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.ktx.bodyToString
import com.samsung.android.app.spage.newtrofit.ktx.formatRequestPath
import com.samsung.android.app.spage.newtrofit.ktx.requestPathSegments
import com.samsung.android.app.spage.newtrofit.ktx.responseBodyText
import com.samsung.android.app.spage.newtrofit.model.RestApiListener
import com.samsung.android.app.spage.newtrofit.model.RestApiRequestInfo
import com.samsung.android.app.spage.newtrofit.model.RestApiResponseInfo
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.nio.charset.Charset

class LoggingInterceptor(
    private val level: LogLevel,
    private val listeners: List<RestApiListener>?,
) : Interceptor {

    private val logger: Logger by lazy { Logger.create("OkHttp-News") }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestInfo = logRequest(request, chain.connection())

        // Throwables from proceed and from logResponse both reach notifyFailure, and getOrThrow
        // rethrows the same throwable so the caller's failure handling is unchanged.
        return kotlin.runCatching {
            chain.proceed(request).also {
                logResponse(it, requestInfo)
            }
        }
            .onFailure {
                notifyFailure(it, requestInfo)
            }
            .getOrThrow()
    }

    private fun requestHeaders(request: Request): Map<String, String> {
        val headers = HashMap<String, String>()
        for (i in 0 until request.headers.size) {
            // Names are lowercased and a repeated header keeps only its last value, e.g. two
            // Set-Cookie headers leave just the second.
            headers[request.headers.name(i).lowercase()] = request.headers.value(i)
        }
        return headers
    }

    private fun responseHeaders(response: Response): Map<String, String> {
        val headers = HashMap<String, String>()
        for (i in 0 until response.headers.size) {
            headers[response.headers.name(i).lowercase()] = response.headers.value(i)
        }

        return headers
    }

    private fun notifyFailure(
        e: Throwable,
        requestInfo: RestApiRequestInfo,
    ) {
        // timeMs here is the moment of failure.
        val responseInfo = RestApiResponseInfo(
            request = requestInfo,
            error = e,
            timeMs = System.currentTimeMillis(),
        )

        listeners?.forEach { listener ->
            runCatching {
                listener.onResponse(responseInfo)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Builds the request record, hands it to the listeners, and writes START, headers, body and
     * END lines; BODY level also turns on header logging through the logHeaders default.
     */
    private fun logRequest(
        request: Request,
        connection: Connection?,
        logBody: Boolean = level == LogLevel.BODY,
        logHeaders: Boolean = logBody || level == LogLevel.HEADERS,
    ): RestApiRequestInfo {
        // connection is null when no connection is supplied to the chain; the protocol then reads
        // "http/1.1(null)".
        val connectionProtocol =
            connection?.protocol()?.toString() ?: (Protocol.HTTP_1_1.toString() + "(null)")
        val headers: Map<String, String> = requestHeaders(request)
        val body = request.bodyToString()

        val requestInfo = RestApiRequestInfo(
            method = request.method,
            url = request.url,
            headers = headers,
            body = body,
            protocol = connectionProtocol,
            annotation = request.requestTag()?.let(HttpUtils::findDumpLogOptions),
        )

        // A single runCatching wraps the whole loop: an exception from one listener is printed and
        // the listeners after it are not called.
        listeners?.runCatching {
            forEach {
                it.onRequest(requestInfo)
            }
        }?.onFailure {
            it.printStackTrace()
        }

        logger.debug {
            "${request.formatRequestPath()} --> START ${request.method} ${request.url} $connectionProtocol"
        }
        if (logHeaders) {
            logger.verbose { "${request.formatRequestPath()} $headers" }
        }

        // An empty body is not logged even at BODY level.
        if (logBody && body.isNotEmpty()) {
            logger.debug { "${request.formatRequestPath()} Body : $body" }
            logger.debug { "${request.formatRequestPath()} ${body.length}-byte body" }
        }

        logger.debug { "${request.formatRequestPath()} --> END ${request.method}" }

        return requestInfo
    }

    /**
     * Reads the body text, logs status, timing, cache origin and headers by level, and notifies
     * every listener, each in its own runCatching so one failure does not skip the rest.
     */
    private fun logResponse(
        response: Response,
        requestInfo: RestApiRequestInfo,
        logBody: Boolean = level == LogLevel.BODY,
        logHeaders: Boolean = logBody || level == LogLevel.HEADERS,
    ): RestApiResponseInfo {
        val fromNetwork = response.networkResponse != null
        val fromCache = response.isCacheHit()
        // A missing body counts as 0; OkHttp reports -1 when the length is unknown.
        val contentLength = response.body?.contentLength() ?: 0L

        if (logHeaders) {
            // Elapsed time is measured from requestInfo.timeMs to now.
            logger.debug {
                "${response.requestPathSegments()} <-- START ${response.code} " +
                    "(${System.currentTimeMillis() - requestInfo.timeMs}ms), " +
                    "(fromNetwork:$fromNetwork), (fromCache:$fromCache), " +
                    "(contentLength:$contentLength), (msg:${response.message}) ${response.request.url}"
            }
        }

        val headers = responseHeaders(response)

        val body = response.responseBodyText()

        if (logHeaders) {
            logger.verbose { "${response.requestPathSegments()} $headers" }
        }
        if (logBody) {
            logger.debug { "${response.requestPathSegments()} Body : $body" }
        }
        // This END line is written at every level, and its count is characters of the body text.
        logger.debug { "${response.requestPathSegments()} <-- END ${body.length}-byte body" }

        val logOptions = response.request.requestTag()?.let {
            HttpUtils.findDumpLogOptions(it)
        }

        val responseInfo = RestApiResponseInfo(
            request = requestInfo,
            headers = headers,
            fromNetwork = fromNetwork,
            fromCache = fromCache,
            code = response.code,
            networkCode = response.priorResponseCode(),
            body = body,
            bodySize = contentLength,
            annotation = logOptions
        )

        listeners?.forEach { listener ->
            runCatching {
                listener.onResponse(responseInfo)
            }.onFailure {
                it.printStackTrace()
            }
        }

        return responseInfo
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }
}
