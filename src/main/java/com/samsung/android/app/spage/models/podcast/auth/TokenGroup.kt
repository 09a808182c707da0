/*
 * Pairs a nullable token string with a nullable expiration, which is kept as text rather than a
 * parsed time.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class TokenGroup(
    val token: String?,
    val expiration: String?
)
