/*
 * Holds the outcome of one ad bid: an optional native ad, optional error text and a mutable
 * expired flag.
 */
package com.samsung.android.app.spage.news.domain.adservice.entity

import com.samsung.android.mas.ads.NativeAd

data class AdBiddingResult(
    val adType: AdType,
    val keyword: String,
    val cacheKey: String,
    val nativeBannerAd: NativeAd?,
    val error: String? = null,
    var expired: Boolean = false,
)
