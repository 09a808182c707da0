/*
 * Turns an OkHttp response body into log text, returning "" when there is no body and a
 * placeholder for gzip, otherwise reading a buffered copy.
 */
package com.samsung.android.app.spage.newtrofit.ktx

import com.samsung.android.app.spage.newtrofit.HttpUtils
import java.nio.charset.Charset
import okhttp3.Response
import okhttp3.ResponseBody

private val defaultCharset = Charset.forName("UTF-8")

internal fun Response.responseBodyText(): String = when {
    HttpUtils.hasBody(this).not() -> ""
    HttpUtils.hasGzipEncoding(headers) -> "encoded body"
    else -> body.readBodyOrEmpty()
}

internal fun ResponseBody.readBodyString(
    charset: Charset = defaultCharset
): String {
    // Requesting Long.MAX_VALUE buffers the whole body in memory before it is copied.
    val source = source().apply { request(Long.MAX_VALUE) }
    // Reads from a copy of the buffered body so the body itself stays readable.
    return source.buffer.clone().use { buffer ->
        buffer.readString(contentType()?.charset(charset) ?: charset)
    }
}

internal fun Response.requestPathSegments(): String = request.url.formatPathSegments()

internal fun ResponseBody?.readBodyOrEmpty(): String = this?.let { body ->
    if (body.contentLength() == 0L) "" else body.readBodyString()
} ?: ""
