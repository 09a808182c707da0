/*
 * Loads native banner ads through a BannerAdLoader and reports each outcome to the NativeAdLoader
 * base class. requestAd sets the keyword and starts a load, and the nested BannerAdListener
 * matches each callback to the base's currentRequest keyword and cache key. A loaded ad reaches
 * onNativeAdLoaded. A no-fill error reaches it too, with a null ad and the error text, and every
 * other error code is passed to scheduleRetry.
 */
package com.samsung.android.app.spage.news.data.adservice.datasource

import android.content.Context
import com.samsung.android.app.spage.news.common.ad.logAdState
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.mas.ads.AdError
import com.samsung.android.mas.ads.AdException
import com.samsung.android.mas.ads.BannerAdLoader
import com.samsung.android.mas.ads.NativeBannerAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AdBannerRemoteDataSource(
    context: Context,
    adType: AdType,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : NativeAdLoader(adType, dispatcher) {
    override val loggerName = "AdBannerRemoteDataSource"

    /**
     * Lazy so the loader, whose listener keeps a reference to this source, is created only when
     * the first ad is requested.
     */
    private val loader: BannerAdLoader by lazy {
        createLoader(context, adType, this)
    }

    @Throws(AdException::class)
    override fun requestAd(keyword: String) {
        loader.setKeyword(keyword)
        loader.loadAd()
    }

    private fun createLoader(
        context: Context,
        adType: AdType,
        source: AdBannerRemoteDataSource,
    ) = BannerAdLoader(context, adType.value).apply {
        enableLoadAdInFoldDevice(true)
        setAdListener(BannerAdListener(source))
    }

    class BannerAdListener(
        private val source: AdBannerRemoteDataSource,
    ) : NativeBannerAd.NativeBannerAdListener {
        override fun onAdLoaded(ad: NativeBannerAd?) {
            source.logger.i { "onAdLoaded ${source.currentRequest}-> ${ad?.title}" }
            ad?.logAdState("BannerRemote: onAdLoaded")
            // A load callback arriving with no currentRequest is dropped.
            source.currentRequest?.let { source.onNativeAdLoaded(it.keyword, it.cacheKey, ad) }
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            val adErrorText = "$errorCode/${AdError.toString(errorCode)}"
            source.logger.i { "onAdFailedToLoad $adErrorText" }

            // Without a current request the failure is neither reported nor retried.
            source.currentRequest?.let { request ->
                // No fill: report an empty result instead of retrying
                if (errorCode == 204) {
                    return source.onNativeAdLoaded(request.keyword, request.cacheKey, null, adErrorText)
                }

                source.scheduleRetry(request.keyword, request.cacheKey, adErrorText)
            }
        }
    }
}
