/*
 * Wraps one news configuration object under a single content field.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsConfigResponse(
    val content: NewsConfig,
)
