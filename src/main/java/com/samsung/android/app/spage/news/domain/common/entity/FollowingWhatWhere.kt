/*
 * Pairs a privately held followed target with an optional publisher category.
 */
package com.samsung.android.app.spage.news.domain.common.entity

data class FollowingWhatWhere(
    private val what: FollowingWhat,
    val where: PublisherCategory2?,
)
