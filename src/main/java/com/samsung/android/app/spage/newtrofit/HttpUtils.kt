package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.model.AnnotationPair
import com.samsung.android.app.spage.newtrofit.model.RestApiDumpLogOptions
import okhttp3.d0
import okhttp3.u
import okhttp3.z

fun u.hasGzipEncoding(): Boolean {
    val contentEncoding = a("Content-Encoding")
    // A missing header or "identity" means no encoding; any other value, not only gzip, returns
    // true.
    return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
}

private fun contentLengthOf(headers: u): Long = parseLongOrMinusOne(headers.a("Content-Length"))

private fun contentLengthOf(response: d0): Long = contentLengthOf(response.n())

fun d0.hasBody(): Boolean {
    val responseCode = e()

    // HEAD requests never yield a body regardless of the response headers.
    if (L().h() == "HEAD") {
        return false
    }

    // Codes outside 1xx, 204 and 304 always count as having a body.
    if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
        return true
    }

    // Informational, 204 and 304 responses have a body only when a length or chunked encoding is announced.
    if (contentLengthOf(this) != -1L ||
        "chunked".equals(i("Transfer-Encoding"), ignoreCase = true)
    ) {
        return true
    }

    return false
}

fun z.a_2.addLoggingInterceptor(
    level: LogLevel,
    extraListeners: List<LoggingInterceptor.Listener>?,
) {
    a(LoggingInterceptor(level, extraListeners))
}

/**
 * Null or non-numeric values map to -1, which hasBody reads as no announced length.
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

/**
 * Returns the first RestApiDumpLogOptions found; null when the annotations are null or none match.
 */
fun AnnotationPair.findDumpLogOptions(): RestApiDumpLogOptions? {
    for (annotation in parameterAnnotations.orEmpty()) {
        if (annotation is RestApiDumpLogOptions) {
            return annotation
        }
    }
    return null
}
