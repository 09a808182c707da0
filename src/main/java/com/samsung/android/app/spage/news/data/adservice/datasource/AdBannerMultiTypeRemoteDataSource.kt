/*
 * Loads native ads of mixed response types through a MultiAdLoader and reports each outcome to the
 * NativeAdLoader base class. requestAd sets the keyword and starts a load, and the nested listener
 * later reads the base's currentRequest to tie the callback to a keyword and cache key. A loaded
 * ad goes to onNativeAdLoaded. A no-fill error also goes there, with a null ad and the error text,
 * while any other error goes to scheduleRetry.
 */
package com.samsung.android.app.spage.news.data.adservice.datasource

import android.content.Context
import com.samsung.android.app.spage.news.common.ad.logAdState
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.mas.ads.AdError
import com.samsung.android.mas.ads.AdException
import com.samsung.android.mas.ads.MultiAdListener
import com.samsung.android.mas.ads.MultiAdLoader
import com.samsung.android.mas.ads.NativeAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class AdBannerMultiTypeRemoteDataSource(
    context: Context,
    adType: AdType,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : NativeAdLoader(adType, dispatcher) {
    override val loggerName = "AdBannerMultiTypeRemoteSource"

    /**
     * Built lazily on the first requestAd, after construction, since the listener it registers
     * holds this instance.
     */
    private val loader by lazy {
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
        source: AdBannerMultiTypeRemoteDataSource,
    ) = MultiAdLoader(context, adType.value, 0).apply {
        enableLoadAdInFoldDevice(true)
        setAdListener(MultiTypeAdListener(source))
    }

    class MultiTypeAdListener(
        private val source: AdBannerMultiTypeRemoteDataSource,
    ) : MultiAdListener {
        override fun onAdFailedToLoad(errorCode: Int) {
            // Formatted as the code, a slash, then AdError's text for that code.
            val adErrorText = "$errorCode/${AdError.toString(errorCode)}"
            source.logger.i { "onAdFailedToLoad $adErrorText" }
            // With no currentRequest the failure is ignored: nothing is reported and no retry is
            // scheduled.
            source.currentRequest?.let { request ->
                // No fill: report an empty result instead of retrying
                if (errorCode == 204) {
                    return source.onNativeAdLoaded(request.keyword, request.cacheKey, null, adErrorText)
                }

                source.scheduleRetry(request.keyword, request.cacheKey, adErrorText)
            }
        }

        override fun onAdLoaded(ad: NativeAd?) {
            source.logger.i { "onAdLoaded ${source.currentRequest}-> ${ad?.responseAdType}" }
            ad?.logAdState("MultiTypeRemote: onAdLoaded")
            source.currentRequest?.let {
                source.onNativeAdLoaded(it.keyword, it.cacheKey, ad)
            }
        }
    }
}
