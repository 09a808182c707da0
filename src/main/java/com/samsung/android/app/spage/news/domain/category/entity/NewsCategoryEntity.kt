/*
 * Holds one category's state; only id and edition are fixed, and every other field can be changed
 * in place.
 */
package com.samsung.android.app.spage.news.domain.category.entity

data class NewsCategoryEntity(
    val id: String,
    var name: String,
    var isEnabled: Boolean,
    var isFollowed: Boolean,
    var listOrder: Int,
    var followedTime: Long,
    var followingOrder: Int,
    val edition: String,
    var iconUrl: String,
    var iconUrlAlt: String,
)
