/*
 * Narrows a stream of bidding results to those meant for one ad placement. Collecting an
 * AdMatchingFlow collects the upstream flow again through a fresh AdMatchingCollector. That
 * collector forwards matching results downstream in their original order and silently drops
 * everything else.
 */
package com.samsung.android.app.spage.news.ui.ad.viewmodel

import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdMatchingFlow(
    private val upstream: Flow<AdBiddingResult?>,
    private val matchHelper: AdViewModel,
    private val placementConfig: AdRequestInfo,
) : Flow<AdBiddingResult?> {

    override suspend fun collect(collector: FlowCollector<AdBiddingResult?>) {
        upstream.collect(AdMatchingCollector(collector, matchHelper, placementConfig))
    }

    private class AdMatchingCollector(
        private val downstream: FlowCollector<AdBiddingResult?>,
        private val matchHelper: AdViewModel,
        private val placementConfig: AdRequestInfo,
    ) : FlowCollector<AdBiddingResult?> {
        /**
         * A result passes only if it is non-null and its keyword, cacheKey and adType all match
         * this placement. The first failing check returns without emitting; for example, a result
         * with the right keyword but a different cacheKey stops at the second check.
         */
        override suspend fun emit(value: AdBiddingResult?) {
            if (value == null) return
            // The expected keyword comes from calling resolveAdUnitId with the placement config,
            // once for every non-null emission.
            if (value.keyword != matchHelper.resolveAdUnitId(placementConfig)) return
            if (value.cacheKey != placementConfig.cacheKey) return
            if (value.adType != placementConfig.adType) return

            downstream.emit(value)
        }
    }
}
