/*
 * Carries access and refresh token strings, either of which may be null.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class RefreshTokenRequestBody(
    val accessToken: String?,
    val refreshToken: String?
)
