/*
 * Holds a status code, an error code and a message string, all non-null.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class ResponseError(
    val statusCode: Int,
    val errorCode: Int,
    val message: String,
)
