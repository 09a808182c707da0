/*
 * Groups two TokenGroup values, access and refresh, shared by LoginResponse and
 * RefreshTokenResponse.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class Token(
    val access: TokenGroup,
    val refresh: TokenGroup
)
