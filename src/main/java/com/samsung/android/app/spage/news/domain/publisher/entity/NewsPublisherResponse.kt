/*
 * Carries one publisher's id, name and optional logo; @Keep stops code shrinking from stripping or
 * renaming it.
 */
package com.samsung.android.app.spage.news.domain.publisher.entity

import androidx.annotation.Keep

@Keep
data class NewsPublisherResponse(
    val id: String,
    val name: String,
    val logo: String?,
)
