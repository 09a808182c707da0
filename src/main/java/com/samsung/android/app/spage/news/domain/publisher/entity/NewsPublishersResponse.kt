/*
 * Wraps the list of publishers in one response object, with @Keep protecting it from code
 * shrinking.
 */
package com.samsung.android.app.spage.news.domain.publisher.entity

import androidx.annotation.Keep

@Keep
data class NewsPublishersResponse(
    val publishers: List<NewsPublisherResponse>,
)
