/*
 * Defines the single click event a banner card raises, carrying its BannerData.
 */
package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.domain.common.entity.BannerData

sealed interface BannerEvent : UiEvent {
    data class BannerCardClicked(
        val bannerData: BannerData,
    ) : BannerEvent
}
