/*
 * Holds a required type string plus nullable anonGuid, saGuid and email values.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class Profile(
    val anonGuid: String?,
    val type: String,
    val saGuid: String?,
    val email: String?
)
