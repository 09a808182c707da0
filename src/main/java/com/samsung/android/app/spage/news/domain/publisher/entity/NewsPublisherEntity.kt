/*
 * Holds one publisher's identity, follow state, order and logo; only publisherId and edition are
 * fixed after construction.
 */
package com.samsung.android.app.spage.news.domain.publisher.entity

data class NewsPublisherEntity(
    val publisherId: String,
    var publisherName: String,
    var isEnabled: Boolean,
    var isFollowed: Boolean,
    var followedTime: Long,
    var order: Int,
    val edition: String,
    var logo: String,
)
