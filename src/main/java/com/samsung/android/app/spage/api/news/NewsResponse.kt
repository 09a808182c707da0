/*
 * Holds one news response: its news items plus session and response identifiers.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsResponse(
    val content: List<NewsData>,
    val session: String,
    val responseId: String
)
