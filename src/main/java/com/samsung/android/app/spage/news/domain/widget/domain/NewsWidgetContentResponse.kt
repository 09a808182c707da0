/*
 * Holds one content entry of a widget section response. @Keep stops code shrinking from removing
 * or renaming the class and its fields.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

import androidx.annotation.Keep

/**
 * newsUrl, rssUrl, title, imageUrl, publisher and publishedTime are non-null, so each entry needs
 * them.
 */
@Keep
data class NewsWidgetContentResponse(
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
