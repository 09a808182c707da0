/*
 * Wraps a single anonGuid string, with @Keep preserving the class and its field name.
 */
package com.samsung.android.app.spage.api.podcast.models.auth

import androidx.annotation.Keep

@Keep
data class AnonRequestBody(
    val anonGuid: String
)
