/*
 * Holds one anonGuid string; @Keep stops code shrinking from removing or renaming the class.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class AnonRequestBody(
    val anonGuid: String
)
