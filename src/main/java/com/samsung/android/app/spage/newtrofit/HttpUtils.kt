/*
 * Decides from the request method, status code and length or transfer headers whether an OkHttp
 * response carries a body, checks content encoding, and picks dump-log options out of an
 * annotation pair. The extension at the end registers a LoggingInterceptor on a client builder.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.AnnotationPair
import com.samsung.android.app.spage.newtrofit.model.RestApiDumpLogOptions
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Response

object HttpUtils {
/**
 * Any Content-Encoding other than identity returns true, e.g. deflate or br as well as gzip.
 */
fun hasGzipEncoding(headers: Headers): Boolean {
    val contentEncoding = headers["Content-Encoding"]
    return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
}

private fun contentLengthOf(headers: Headers): Long = parseLongOrMinusOne(headers["Content-Length"])

private fun contentLengthOf(response: Response): Long = contentLengthOf(response.headers)

fun hasBody(response: Response): Boolean {
    val responseCode = response.code

    // HEAD requests never yield a body regardless of the response headers.
    if (response.request.method == "HEAD") {
        return false
    }

    // Codes outside 100..199, apart from 204 and 304, return true at once, e.g. 200 or 404.
    if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
        return true
    }

    // Informational, 204 and 304 responses have a body only when a length or chunked encoding is announced.
    if (contentLengthOf(response) != -1L ||
        "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)
    ) {
        return true
    }

    return false
}

/**
 * A missing or non-numeric header gives -1, which hasBody reads as no declared length.
 */
private fun parseLongOrMinusOne(s: String?): Long =
    if (s == null) {
        -1
    } else {
        try {
            s.toLong()
        } catch (e: NumberFormatException) {
            -1
        }
    }

fun findDumpLogOptions(pair: AnnotationPair): RestApiDumpLogOptions? {
    for (annotation in pair.parameterAnnotations.orEmpty()) {
        if (annotation is RestApiDumpLogOptions) {
            return annotation
        }
    }
    return null
}
}

fun OkHttpClient.Builder.addLoggingInterceptor(
    level: LogLevel,
    extraListeners: List<com.samsung.android.app.spage.newtrofit.model.RestApiListener>?,
) {
    addInterceptor(LoggingInterceptor(level, extraListeners))
}
