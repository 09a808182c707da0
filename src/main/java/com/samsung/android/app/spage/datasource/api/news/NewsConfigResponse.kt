/*
 * Wraps a single NewsConfig in a content field.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsConfigResponse(
    val content: NewsConfig,
)
