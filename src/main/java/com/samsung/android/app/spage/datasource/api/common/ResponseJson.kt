/*
 * Wraps a typed payload with optional headers, a status code that defaults to 200 and a message
 * that defaults to OK.
 */
package com.samsung.android.app.spage.datasource.api.common

import androidx.annotation.Keep

@Keep
internal data class ResponseJson<T>(
    val statusCode: Int = 200,
    val message: String = "OK",
    val headers: Map<String, String>?,
    val responseJson: T,
)
