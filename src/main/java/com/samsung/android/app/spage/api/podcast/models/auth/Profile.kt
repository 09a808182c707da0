/*
 * Holds a required type string plus nullable anonGuid, saGuid and email fields.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class Profile(
    val anonGuid: String?,
    val type: String,
    val saGuid: String?,
    val email: String?
)
