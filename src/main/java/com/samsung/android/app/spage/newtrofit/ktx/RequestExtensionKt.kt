/*
 * Renders an OkHttp request body as text for logging and builds a short URL summary. It also
 * stores and reads a RunningCallTracker, a Context and an OkHttpClient as request tags keyed by
 * class. Each get function reads the tag that the matching with builder set, and yields null when
 * none was set.
 */
package com.samsung.android.app.spage.newtrofit.ktx

import android.content.Context
import com.samsung.android.app.spage.newtrofit.HttpUtils
import com.samsung.android.app.spage.newtrofit.RunningCallTracker
import java.nio.charset.Charset
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer

internal fun Request.bodyToString(): String {
    var bodyEncoder = Charset.forName("UTF-8")
    return when {
        // Gzip-encoded bodies are not decoded; a placeholder is returned.
        HttpUtils.hasGzipEncoding(headers) -> "encoded body"
        else -> Buffer().use { sink ->
            body?.run {
                writeTo(sink)
                // A charset in the content type overrides the UTF-8 default, and a missing body
                // gives "".
                contentType()?.charset(bodyEncoder)?.let {
                    bodyEncoder = it
                }
                sink.readString(bodyEncoder)
            }.orEmpty()
        }
    }
}

internal fun Request.requestSummary(): String {
    val truncateHost = 5
    val truncatePath = 5
    val formatQuery = 3
    return "${url.truncateHost(
        truncateHost
    )}/${url.abbreviatedPath(
        truncatePath
    )}/${url.formatQuery(
        formatQuery
    )}"
}

internal fun Request.getCallManager() = tag(RunningCallTracker::class.java)

internal fun Request.getContext() = tag(Context::class.java)

internal fun Request.getOkHttpClient() = tag(OkHttpClient::class.java)

internal fun Request.Builder.withCallManager(callManager: RunningCallTracker) =
    tag(
        RunningCallTracker::class.java,
        callManager
    )

internal fun Request.Builder.withContext(context: Context) = tag(Context::class.java, context)

internal fun Request.Builder.withOkHttpClient(okHttpClient: OkHttpClient) = tag(OkHttpClient::class.java, okHttpClient)

internal fun Request.formatRequestPath() = url.formatPathSegments()
