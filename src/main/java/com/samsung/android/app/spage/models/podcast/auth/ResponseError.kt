/*
 * Carries statusCode, errorCode and message, all non-null; unlike DeleteUserErrorResponse, none of
 * them has a default.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class ResponseError(
    val statusCode: Int,
    val errorCode: Int,
    val message: String,
)
