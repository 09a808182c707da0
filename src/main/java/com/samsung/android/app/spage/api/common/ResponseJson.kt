/*
 * Generic envelope pairing a status code (default 200), message (default OK) and optional headers
 * with a nullable typed payload.
 */
package com.samsung.android.app.spage.api.common

import androidx.annotation.Keep

@Keep
internal data class ResponseJson<T> (
    val statusCode: Int = 200,
    val message: String = "OK",
    val headers: Map<String, String>?,
    val responseJson: T?,
)
