/*
 * Holds one external news article as plain data, kept intact under code shrinking by @Keep.
 */
package com.samsung.android.app.spage.news.domain.newsprovider.entity

import androidx.annotation.Keep

/**
 * Only newsUrl, rssUrl, title, imageUrl, publisher and publishedTime are non-null, and
 * publishedTime stays a raw String with no parsing here.
 */
@Keep
data class ExternalClientNewsResponse(
    val contentType: String?,
    val contentId: String?,
    val newsUrl: String,
    val rssUrl: String,
    val title: String,
    val description: String?,
    val imageUrl: String,
    val newsType: String?,
    val adType: String?,
    val publisher: String,
    val publisherId: String?,
    val publisherLogo: String?,
    val themeColor: String?,
    val publishedTime: String,
    val category: String?,
    val regionId: String?,
    val sectionType: String?,
    val testId: String?,
    val segmentId: String?,
    val loopBack: String?,
)
