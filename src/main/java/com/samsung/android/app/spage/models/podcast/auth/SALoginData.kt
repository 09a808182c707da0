/*
 * Wraps an SALoginModel together with a provider string, and both are required.
 */
package com.samsung.android.app.spage.models.podcast.auth

import androidx.annotation.Keep

@Keep
data class SALoginData(
    val data: SALoginModel,
    val provider: String,
)
