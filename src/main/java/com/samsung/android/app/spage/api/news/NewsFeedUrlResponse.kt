/*
 * Wraps one feed URL entry under a single content field.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsFeedUrlResponse(
    val content: NewsFeedUrlData
)
