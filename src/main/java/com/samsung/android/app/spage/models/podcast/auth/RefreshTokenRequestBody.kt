/*
 * Carries an accessToken and a refreshToken, both nullable, so either may be absent.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class RefreshTokenRequestBody(
    val accessToken: String?,
    val refreshToken: String?
)
