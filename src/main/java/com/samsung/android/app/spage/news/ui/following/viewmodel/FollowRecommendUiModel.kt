/*
 * Wraps a follow recommendation as a following-list row that also reports impressions. The follow
 * status decides how the profile image is styled. Each impression sends the recommendation id to
 * analytics under the FOLLOWING screen.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommend
import com.samsung.android.app.spage.news.domain.follow.entity.FollowStatus
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionData

/**
 * position defaults to 0 and is a var, so the list can assign it after construction.
 */
class FollowRecommendUiModel(
    val type: FollowStatus,
    override val id: String,
    val name: String,
    val imageUrl: String?,
    override var position: Int = 0,
) : FollowingListItem, ImpressionData {

    constructor(entity: FollowRecommend) : this(entity.type, entity.id, entity.name, entity.description)

    /**
     * Each read builds a fresh style. NotFollowed sets no URL, so bind loads the local_news icon
     * with tint and background. Followed passes imageUrl with tint and background; a null or empty
     * URL falls to the letter tile in the not-followed colours. Pending sets no tint or
     * background, so with a URL bind clears both on the view.
     */
    override val state: ProfileImageUiModel
        get() = when (type) {
            FollowStatus.NotFollowed -> ProfileImageUiModel().apply {
                iconRes = DrawableResources.local_news
                tintColorRes = ColorRes.following_profile_not_followed_tint_color
                backgroundRes = DrawableResources.following_profile_not_followed_background
            }

            FollowStatus.Followed -> ProfileImageUiModel().apply {
                this.imageUrl = this@FollowRecommendUiModel.imageUrl
                tintColorRes = ColorRes.following_profile_not_followed_tint_color
                backgroundRes = DrawableResources.following_profile_not_followed_background
                backgroundColorRes = ColorRes.following_profile_not_followed_bg_color
                iconTintRes = ColorRes.following_profile_not_followed_tint_color
            }

            FollowStatus.Pending -> ProfileImageUiModel().apply {
                this.imageUrl = this@FollowRecommendUiModel.imageUrl
                backgroundColorRes = ColorRes.following_profile_not_followed_bg_color
                iconTintRes = ColorRes.following_profile_not_followed_tint_color
            }
        }

    override val title: String
        get() = name

    /**
     * The getter returns a new lambda on each read, and the report is sent only when that lambda
     * is invoked.
     */
    override val onImpression: () -> Unit
        get() = {
            AnalyticsReporter.report("FOLLOWING", AnalyticsEvent.EVENT_8608_IMPRESSION_FOLLOWING_RECOMMEND, AnalyticsItem(SaParamKey.ID, id))
        }

    /**
     * Set once from id at construction; because id is a val, the two always match.
     */
    override val impressionKey: String = id

    override fun toString(): String {
        return "FollowRecommendUiModel(name='$name', imageUrl=$imageUrl)"
    }
}
