/*
 * Models one followed entry in the following cover list and also serves as its ImpressionData.
 * impressionKey is the coverId, fixed at construction, so entries sharing a cover id share one
 * key. Each read of onImpression returns a new lambda. When invoked, that lambda sends an
 * analytics event under "FOLLOWING" with the coverId and the status of type.
 */
package com.samsung.android.app.spage.news.ui.following.cover.viewmodel

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionData

/**
 * UI model for a single followed item in the following cover list.
 */
class FollowingCoverItem(
    coverId: String,
    itemType: Int,
    val type: FollowStatus,
    val name: String,
    val imageUrl: String,
    var selected: Boolean,
) : CoverItem(coverId, itemType), ImpressionData {

    /**
     * The item type is fixed at 2. The description fills imageUrl, and an empty string is used
     * when it is null.
     */
    constructor(followRecommend: FollowRecommend, isSelected: Boolean) : this(
        followRecommend.id,
        2,
        followRecommend.type,
        followRecommend.name,
        followRecommend.description ?: "",
        isSelected,
    )

    override val impressionKey: String = coverId

    private fun sendImpression() {
        AnalyticsReporter.sendEvent(
            "FOLLOWING",
            AnalyticsEvent.EVENT_8606_IMPRESSION_FOLLOWING_COVER,
            AnalyticsItem(SaParamKey.ID, coverId),
            AnalyticsItem(SaParamKey.TYPE, type.status.toString()),
        )
    }

    override val onImpression: () -> Unit
        get() = { sendImpression() }

    /**
     * Only the name is included, so entries with equal names print the same.
     */
    override fun toString(): String {
        return "FollowingCoverItemUiModel(name='$name')"
    }
}
