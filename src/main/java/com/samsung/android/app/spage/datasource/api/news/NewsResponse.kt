/*
 * Holds a news payload: a required NewsData list with nullable session, id and URL fields.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsResponse(
    val content: List<NewsData>,
    val session: String?,
    val responseId: String?,
    val categoryUrl: String?,
    val categoryAppDeepLinkUrl: String?,
    val trackUrl: String?,
)
