/*
 * Pairs a statusCode and an errorCode, both of which default to zero when not supplied.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class DeleteUserErrorResponse(
    val statusCode: Int = 0,
    val errorCode: Int = 0,
)
