package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

/**
 * Base class for items displayed in the following cover list.
 *
 * Subclasses:
 * - [CoverSummary]
 * - [FollowingCoverItem]
 * - [CoverGroup]         groups several [FollowingCoverItem]s into a single item
 */
abstract class CoverItem(
    open val coverId: String,
    val itemType: Int,
) {
}
