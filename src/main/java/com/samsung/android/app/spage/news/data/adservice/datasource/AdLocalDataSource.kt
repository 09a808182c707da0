package com.samsung.android.app.spage.news.data.adservice.datasource

import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdRecord
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType

/**
 * One screen's cache of loaded ads ([AdBiddingResultLocalDataSourceImpl]), kept per ad type, keyword
 * and cache key.
 */
interface AdLocalDataSource {
    /** The cached ad, or null when there is none or a new request may not be made. */
    fun loadAd(adType: AdType, keyword: String, cacheKey: String): AdBiddingResult?

    /** Sets how the cache behaves once it is full. */
    fun saveAd(limitQueueStrategy: AdRecord)

    /** Destroys every cached ad. */
    fun clearCache()

    /** Stores a bidding result, in place of the ad cached under its key. */
    fun updateAd(adBiddingResult: AdBiddingResult)

    /** Marks every cached ad expired. */
    fun clearAll()
}
