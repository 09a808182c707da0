/*
 * Auth error with a nullable numeric code and a nullable value string.
 */
package com.samsung.android.app.spage.datasource.api.tvplus.auth

import androidx.annotation.Keep

@Keep
data class Error(
    val code: Int?,
    val value: String?
)
