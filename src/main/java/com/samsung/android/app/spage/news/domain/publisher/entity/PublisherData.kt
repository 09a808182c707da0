package com.samsung.android.app.spage.news.domain.publisher.entity

/**
 * A publisher as a follow or hide request names it.
 */
data class PublisherData(
    val publisherId: String,
    val publisherName: String,
) {
    fun isValid(): Boolean = publisherId.isNotEmpty()
}
