/*
 * Groups an access TokenGroup and a refresh TokenGroup, so each token carries its own expiration.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class Token(
    val access: TokenGroup,
    val refresh: TokenGroup
)
