/*
 * Holds the nullable saGuid, accessToken and apiServerUrl strings that SALoginData wraps.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class SALoginModel(
    val saGuid: String?,
    val accessToken: String?,
    val apiServerUrl: String?
)
