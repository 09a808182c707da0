/*
 * One auth token with value, type and expired fields, all non-null strings.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.auth

import androidx.annotation.Keep

@Keep
data class AuthToken(
    val value: String,
    val type: String,
    val expired: String
)
