/*
 * Binds the ad for a request, either at once or after the parent list item gets an impression. The
 * bind waits for itemImpressionPercent only when a list state and a non-empty parent key are given
 * and the provider reports that the ad cannot be shown yet. In both cases onRequestFinished runs
 * just before bindAd.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.app.spage.news.ui.compose.impression.itemImpressionPercent

@Composable
internal fun TodayAdLoader(
    adRequestInfo: AdRequestInfo,
    parentItemKey: String,
    lazyItemScope: LazyListState? = null,
    adBannerProvider: AdDataSource,
    onRequestFinished: (() -> Unit)? = null,
) {
    val canShowSponsoredAd = adBannerProvider.canShowAd(adRequestInfo)
    if (lazyItemScope != null && parentItemKey.isNotEmpty() && !canShowSponsoredAd) {
        // Defer the request until the parent item gets an impression
        lazyItemScope.itemImpressionPercent(parentItemKey) {
            onRequestFinished?.invoke()
            adBannerProvider.bindAd(adRequestInfo)
        }
    } else {
        onRequestFinished?.invoke()
        adBannerProvider.bindAd(adRequestInfo)
    }
}
