/*
 * Immutable record of a response linked to its request, passed to RestApiListener.onResponse.
 */
package com.samsung.android.app.spage.newtrofit.model

data class RestApiResponseInfo(
    val request: RestApiRequestInfo,
    val headers: Map<String, String> = emptyMap(),
    val fromNetwork: Boolean = true,
    val fromCache: Boolean = false,
    val code: Int = 0,
    val networkCode: Int = 0,
    val body: String? = null,
    val bodySize: Long = 0,
    val error: Throwable? = null,
    val timeMs: Long = System.currentTimeMillis(),
    val annotation: RestApiDumpLogOptions? = null,
) {
    /**
     * Only codes 200 through 299 count, so the default code 0 reads as unsuccessful.
     */
    val isSuccessful: Boolean get() = code in 200..299
    /**
     * Example: request timeMs 1000 and response timeMs 1250 give 250 ms.
     */
    val durationMs: Long get() = timeMs - request.timeMs
}
