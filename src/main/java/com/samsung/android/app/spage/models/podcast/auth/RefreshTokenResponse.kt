/*
 * Has the same shape as LoginResponse: a Profile paired with a Token.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class RefreshTokenResponse(
    val profile: Profile,
    val token: Token
)
