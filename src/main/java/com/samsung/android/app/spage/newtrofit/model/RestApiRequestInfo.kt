/*
 * Immutable record of an HTTP request, passed to RestApiListener.onRequest and nested in
 * RestApiResponseInfo, which measures duration from its timeMs.
 */
package com.samsung.android.app.spage.newtrofit.model

import okhttp3.HttpUrl

data class RestApiRequestInfo(
    val method: String,
    val url: HttpUrl,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
    val protocol: String,
    val timeMs: Long = System.currentTimeMillis(),
    val annotation: RestApiDumpLogOptions? = null,
)
