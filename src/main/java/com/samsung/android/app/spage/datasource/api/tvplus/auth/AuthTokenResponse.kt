/*
 * Holds rsp, an AuthToken list and this package's Error type.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.auth

import androidx.annotation.Keep

@Keep
data class AuthTokenResponse(
    val rsp: String,
    val atoken: List<AuthToken>,
    val error: Error
)
