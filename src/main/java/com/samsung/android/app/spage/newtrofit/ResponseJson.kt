/*
 * One API reply: status, message, headers and parsed body, with status and message defaulting to
 * 200 and OK.
 */
package com.samsung.android.app.spage.newtrofit

import androidx.annotation.Keep

@Keep
data class ResponseJson<T>(
    val statusCode: Int = 200,
    val message: String = "OK",
    val headers: Map<String, String>?,
    val responseJson: T?
)
