/*
 * Defines the ad click events a template can raise, each carrying its placementId for analytics.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData

sealed interface AdEvent : UiEvent {
    /**
     * sectionIndex and adBannerData go to the banner click logs.
     */
    data class BannerAdClicked(
        val placementId: String,
        val sectionIndex: Int,
        val adBannerData: AdBannerData,
    ) : AdEvent

    data class SponsoredAdClicked(
        val placementId: String,
        val articleData: ArticleData
    ) : AdEvent
}
