/*
 * Combines SALoginData with convertAnonGuid, the only var in these classes, so it can be
 * reassigned after construction.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class SALoginRequest(
    var convertAnonGuid: String?,
    val authentication: SALoginData,
)
