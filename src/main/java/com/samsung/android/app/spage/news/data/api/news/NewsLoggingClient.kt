/*
 * Listens to REST API calls and, while enabled is true, reports each response's path and duration
 * to a separate logging service with a fire-and-forget GET. onResponse hands off to sendLogAsync,
 * which launches a coroutine on the Default dispatcher, builds the report URL with
 * createLoggingRequest and runs it on the shared OkHttpClientProvider client. environment is read
 * inside that coroutine, so a change can affect reports already queued.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.newtrofit.OkHttpClientProvider
import com.samsung.android.app.spage.newtrofit.model.RestApiListener
import com.samsung.android.app.spage.newtrofit.model.RestApiRequestInfo
import com.samsung.android.app.spage.newtrofit.model.RestApiResponseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class NewsLoggingClient: RestApiListener {
    private val logger: DebugLog by lazy {
        DebugLog().apply { setTag("NewsSvcApiLogger") }
    }
    var enabled = false
    var environment: ServerEnvironment = ServerEnvironment.PRD
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun onRequest(request: RestApiRequestInfo) {
        super.onRequest(request)
    }

    override fun onResponse(response: RestApiResponseInfo) {
        super.onResponse(response)
        if (enabled) {
            sendLogAsync(response)
        }
    }

    private fun createLoggingRequest(response: RestApiResponseInfo): Request {
        val originalUrl = response.request.url

        // A LocalServerSetting.url, when set, wins over environment and gets "logging-svc/"
        // appended. Otherwise STG and DEV pick their own hosts, and PRD or any other value falls
        // through to the production host.
        val loggingUrl: HttpUrl = (LocalServerSetting.url?.let { it + "logging-svc/" } ?: when (environment) {
            ServerEnvironment.STG -> "https://api.stg.news-service.example/logging-svc/"
            ServerEnvironment.DEV -> "https://api.dev.news-service.example/logging-svc/"
            else -> "https://api.news-service.example/logging-svc/"
        }).toHttpUrl().newBuilder().apply {
            addPathSegment("rspt")
            addPathSegment("news")
            // Strips "/news-svc" from the original path, so "/news-svc/v1/categories" is reported
            // as "/v1/categories".
            addQueryParameter("uri", originalUrl.encodedPath.replace("/news-svc", ""))
            addQueryParameter("ms", response.durationMs.toString())
            // ag and at are added even when the original URL lacks them; OkHttp then writes the
            // bare name with no value. The four keys below are copied only when present.
            addQueryParameter("ag", originalUrl.queryParameter("ag"))
            addQueryParameter("at", originalUrl.queryParameter("at"))

            originalUrl.queryParameter("ed")?.let { addQueryParameter("ed", it) }
            originalUrl.queryParameter("ca")?.let { addQueryParameter("ca", it) }
            originalUrl.queryParameter("co")?.let { addQueryParameter("co", it) }
            originalUrl.queryParameter("it")?.let { addQueryParameter("it", it) }
        }.build()

        logger.d(LogUtils.indent("createRequest - $loggingUrl", 0))

        return Request.Builder()
            .url(loggingUrl)
            .build()
    }

    fun sendLogAsync(response: RestApiResponseInfo) {
        scope.launch {
            @Suppress("TooGenericExceptionCaught")
            try {
                val client = OkHttpClientProvider.getClient()
                val request = createLoggingRequest(response)

                // Runs synchronously inside the coroutine. Only the status code is logged, and use
                // closes the response without reading its body.
                client.newCall(request).execute().use { okHttpResponse ->
                    logger.d(LogUtils.indent("okHttpClient call Resp. : ${okHttpResponse.code}", 0))
                }

            } catch (e: Throwable) {
                // Any failure, including a malformed base URL rejected by toHttpUrl, is logged and
                // dropped here, so it never reaches onResponse's caller.
                logger.e(LogUtils.indent("okHttpClient call Request failed : $e", 0))
            }
        }
    }
}
