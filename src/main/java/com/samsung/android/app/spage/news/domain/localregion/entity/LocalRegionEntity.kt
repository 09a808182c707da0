/*
 * Tracks a local region with its follow state, ordering and edition.
 */
package com.samsung.android.app.spage.news.domain.localregion.entity

/**
 * id, edition and isNew are fixed, while name, follow flags, followedTime and order can change in
 * place.
 */
data class LocalRegionEntity(
    val id: String,
    var name: String,
    var isFollowed: Boolean,
    var isPreSelected: Boolean,
    var followedTime: Long,
    var order: Int,
    val edition: String,
    val isNew: Boolean,
)
