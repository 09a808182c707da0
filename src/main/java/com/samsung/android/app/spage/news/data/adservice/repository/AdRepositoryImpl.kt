/*
 * Serves bidding ads per UI slot through two caches. Each uiId lazily gets its own
 * AdLocalDataSource, and each AdType gets one NativeAdLoader that all slots share. On a call to
 * fetchAd, the slot's local source is checked first and a hit is returned directly. On a miss,
 * fetchAd takes the first result from the loader's flow, stores it in the slot with updateAd and
 * returns it. deleteAd, markAdShown and saveAdEvent only forward to the slot's local source, and
 * getCachedAd reads it without any remote request.
 */
package com.samsung.android.app.spage.news.data.adservice.repository

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.adservice.datasource.AdBannerMultiTypeRemoteDataSource
import com.samsung.android.app.spage.news.data.adservice.datasource.AdBannerRemoteDataSource
import com.samsung.android.app.spage.news.data.adservice.datasource.AdBiddingResultLocalDataSourceImpl
import com.samsung.android.app.spage.news.data.adservice.datasource.AdLocalDataSource
import com.samsung.android.app.spage.news.data.adservice.datasource.NativeAdLoader
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdRecord
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent

internal class AdRepositoryImpl(private val context: Context) : AdServiceRepository, KoinComponent {
    private val logger by lazy {
        DebugLog().apply { setTag("AdBiddingRepository") }
    }

    /**
     * Keyed by AdType.value and filled only by getAdDataSource.
     */
    private val adSourceCache = HashMap<String, NativeAdLoader>()
    /**
     * Entries are added on first use and never removed here; deleteAd and markAdShown clear an
     * entry's contents but keep the instance.
     */
    private val uiCache = HashMap<String, AdLocalDataSource>()
    override fun deleteAd(uiId: String) {
        logger.i("expireAdCache $uiId")
        getUiCache(uiId).clearAll()
    }

    override fun markAdShown(uiId: String) {
        logger.i("clearAdCache $uiId")

        getUiCache(uiId).clearCache()
    }

    override fun saveAdEvent(uiId: String, limitQueueStrategy: AdRecord) {
        logger.i("$uiId set limitQueueStrategy $limitQueueStrategy")

        getUiCache(uiId).saveAd(limitQueueStrategy)
    }

    override suspend fun fetchAd(
        uiId: String,
        adType: AdType,
        keyword: String,
        cacheKey: String
    ): AdBiddingResult {
        val uiSource = getUiCache(uiId)
        // fetchAd does not check expired on this hit, while getCachedAd filters expired results
        // out.
        val ad = uiSource.loadAd(adType, keyword, cacheKey)
        // Only the first 11 characters of the cache key are logged
        if (ad != null) {
            logger.i("ad cache hit $keyword, ${cacheKey.chunked(11)[0]}")
            return ad
        }
        logger.i("request ad $keyword, ${cacheKey.chunked(11)[0]}")

        // first() suspends until the loader emits once and then stops collecting.
        val result = getAdDataSource(adType).observeAd(keyword, cacheKey).first()
        uiSource.updateAd(result)
        return result
    }

    override fun getCachedAd(
        uiId: String,
        adType: AdType,
        keyword: String,
        cacheKey: String
    ): AdBiddingResult? {
        // Returns null both on a miss and when the cached result has expired.
        return getUiCache(uiId).loadAd(adType, keyword, cacheKey)?.takeUnless { it.expired }
    }

    fun getUiCache(uiId: String): AdLocalDataSource {
        // For example, the first call for "home" creates and stores a new source, and later calls
        // for "home" return that same instance.
        return uiCache[uiId] ?: AdBiddingResultLocalDataSourceImpl().also {
            uiCache[uiId] = it
        }
    }

    /**
     * Loaders are keyed by adType.value and shared by every uiId. This when has no else branch, so
     * it must cover every AdType.
     */
    fun getAdDataSource(adType: AdType): NativeAdLoader {
        return adSourceCache.getOrPut(adType.value) {
            when (adType) {
                AdType.SPONSORED_11, AdType.SPONSORED_43 -> AdBannerRemoteDataSource(context, adType)
                AdType.BANNER_1911 -> AdBannerMultiTypeRemoteDataSource(context, adType)
            }
        }
    }
}
