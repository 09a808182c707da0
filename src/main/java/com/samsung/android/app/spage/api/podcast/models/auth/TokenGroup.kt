/*
 * Holds a token string alongside its expiration, kept as a string rather than a parsed time.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class TokenGroup(
    val token: String,
    val expiration: String
)
