package com.samsung.android.app.spage.news.data.api.consent

import androidx.annotation.Keep

/**
 * Data model for an item of the required-consent API response.
 */
@Keep
data class ConsentResponse(
    val type: String,
    val uri: String,
    val created: Int,
    val updated: Int,
    val publish: Int,
    val completed: Int,
    val title: String
)
