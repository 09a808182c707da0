/*
 * Passes each request down the chain. For a response body without a non-identity Content-Encoding,
 * it buffers the whole body and decodes a copy as text, leaving the original readable for later
 * consumers. Status codes of 400 and up are logged with the count of extra handlers.
 */
package com.samsung.android.app.spage.newtrofit

import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor(private val extraExceptions: MutableList<Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val body = response.body
        val contentLength = body?.contentLength() ?: 0L

        if (HttpUtils.hasBody(response)) {
            if (!response.headers.isEncoded() && body != null) {
                val source = body.source()
                source.request(Long.MAX_VALUE)
                var buffer = source.buffer
                // Zero length skips decoding; an unknown length, reported as -1, still decodes.
                if (contentLength != 0L) {
                    buffer = buffer.clone()
                    val contentType = body.contentType()
                    val charset = contentType?.charset(UTF8) ?: UTF8
                    buffer.readString(charset)
                }
            }
        }

        if (response.code >= 400) {
            errorLogger.debug { "intercept. error. code:${response.code}. handlers:${extraExceptions.size}" }
            extraExceptions.forEach {
                // Any registered handler fails the request.
                body?.close()
                throw NullPointerException()
            }
        }

        return response
    }

    private companion object {
        val UTF8: Charset = Charset.forName("UTF-8")

        fun Headers.isEncoded(): Boolean {
            // "gzip" gives true; "identity" or a missing header gives false, since null == false
            // is false.
            return get("Content-Encoding")?.equals("identity", ignoreCase = true) == false
        }
    }
}
