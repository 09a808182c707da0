/*
 * Holds one news item from an external client: seven required strings, then twelve nullable
 * optional metadata strings.
 */
package com.samsung.android.app.spage.news.domain.newsprovider.entity

/**
 * As a data class, equality covers every field, not just newsId.
 */
data class ExternalClientNewsEntity(
    val newsId: String,
    val title: String,
    val url: String,
    val imageUrl: String,
    val publisher: String,
    val publishedTime: String,
    val edition: String,
    val contentType: String?,
    val description: String?,
    val newsType: String?,
    val publisherId: String?,
    val publisherLogo: String?,
    val themeColor: String?,
    val category: String?,
    val regionId: String?,
    val sectionType: String?,
    val testId: String?,
    val segmentId: String?,
    val loopBack: String?
)
