/*
 * Pairs a saGuid with a saToken, both required strings.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class SamsungAccountLogin(
    val saGuid: String,
    val saToken: String,
)
