package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

/**
 * Response wrapper for news feed URL data
 */
@Keep
data class NewsFeedUrlResponse(
    val content: NewsFeedUrlData,
)
