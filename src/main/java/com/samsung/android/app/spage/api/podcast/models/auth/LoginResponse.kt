/*
 * Bundles a profile with a token, both required non-null values.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class LoginResponse(
    val profile: Profile,
    val token: Token
)
