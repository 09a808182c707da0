package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

import com.samsung.android.app.spage.news.ui.following.impression.ImpressionData

/**
 * Combines several [FollowingCoverItem]s into a single display item.
 * An impression of the group reports an impression for each of its items.
 */
class CoverGroup(
    val items: List<FollowingCoverItem>,
) : CoverItem(items[0].coverId, items[0].itemType), ImpressionData {

    /**
     * The key is the first item's cover id. Building a group from an empty list throws at
     * items[0].
     */
    override val impressionKey: String = coverId

    override val onImpression: () -> Unit
        get() = { sendAllImpressions() }

    private fun sendAllImpressions() {
        items.forEach { it.onImpression() }
    }
}
