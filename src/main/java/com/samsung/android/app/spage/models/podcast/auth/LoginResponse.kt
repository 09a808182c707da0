/*
 * Bundles a Profile with a Token that holds the access and refresh TokenGroups.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class LoginResponse(
    val profile: Profile,
    val token: Token
)
