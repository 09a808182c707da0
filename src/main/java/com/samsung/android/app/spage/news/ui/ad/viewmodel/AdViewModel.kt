/*
 * Serves native banner ads for one ad placement. Synchronous lookups read the cache repository and
 * map the cached bidding result to Success, Empty or Loading. bindAd fetches a fresh result, or
 * builds an error result, and emits it into a single state flow shared by every request of the
 * placement. observeState and observeAd pass that flow, with the request, to AdMatchingFlow.
 * scheduleAdRequest sets a short-lived flag that makes banner requests in bindAd wait 500 ms, and
 * resolveAdUnitId turns the placement's config and the request keyword into the key used for every
 * cache call.
 */
package com.samsung.android.app.spage.news.ui.ad.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.common.ad.isAdDisplayable
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdKeywordMode
import com.samsung.android.app.spage.news.domain.adservice.entity.AdPlacement
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceRepository
import com.samsung.android.app.spage.news.domain.adservice.usecase.IsAdsCFTEnabledUseCase
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.ui.ad.AdDataSource
import com.samsung.android.app.spage.news.ui.ad.AdRepository
import com.samsung.android.app.spage.news.ui.ad.AdRequestInfo
import com.samsung.android.mas.ads.NativeAd
import com.samsung.android.mas.ads.NativeBannerAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdViewModel(
    val adUiId: AdPlacement
) : ViewModel(),
    AdDataSource,
    AdRepository,
    KoinComponent {

    /**
     * Built on first use; its prefix is the placement's uiId, read through adTitle.
     */
    private val logger by lazy { createLogger() }

    private fun createLogger() = DebugLog(TAG).apply {
        prefix = adTitle
    }

    private val cacheRepository: AdServiceRepository by inject()

    // consent repository
    private val consentRepository: AdServicePreferences by inject()
    private val loadAdUseCase: IsAdsCFTEnabledUseCase by inject()

    /**
     * Latest result emitted by bindAd for any request of this placement; null until the first
     * bindAd finishes.
     */
    private val adStateFlow = MutableStateFlow<AdBiddingResult?>(null)

    // Whether ads may be loaded; stays null until the first value is known
    private val consentState = consentRepository.observeAdToken()
        .map { isServiceDown ->
            if (isServiceDown) false
            else loadAdUseCase.isEnabled()
        }
        .stateInWhileSubscribed(viewModelScope, null)

    init {
        // Registers the placement's uiId and event with the repository as soon as the ViewModel is
        // created.
        cacheRepository.saveAdEvent(adUiId.uiId, adUiId.event)
    }

    private var loadJob: Job? = null
    /**
     * True from a scheduleAdRequest call until 500 ms after the most recent call.
     */
    private var adRequestDelayed: Boolean = false
    fun scheduleAdRequest() {
        if (!adRequestDelayed) {
            Log.i(logger.tag, logger.prefix + "AdRequest - add delay".indent(0))
            adRequestDelayed = true
        }

        // Cancelling the pending job restarts the window, so calls at 0 and 300 ms clear the flag
        // at about 800 ms.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            delay(500L) // add delay
            adRequestDelayed = false
            Log.i(logger.tag, logger.prefix + "AdRequest - immediately".indent(0))
        }
    }

    /**
     * Emits Success holding the banner ad when the matched result has one, and Empty otherwise,
     * including the initial null state.
     */
    override fun observeState(adRequestInfo: AdRequestInfo): Flow<Result<*>> {
        return AdMatchingFlow(adStateFlow, this, adRequestInfo)
            .map { biddingResult ->
                val ad = biddingResult?.nativeBannerAd
                if (ad != null) Result.Success(ad) else Result.Empty
            }
    }

    /**
     * Checks the cache only and never fetches. Loading means there is no entry or the entry has
     * expired. Unlike getAdItem, this accepts any non-null displayable ad without checking its
     * type.
     */
    override fun loadAdItem(adRequestInfo: AdRequestInfo): Result<*> {
        val resolvedAdUnitId = resolveAdUnitId(adRequestInfo)
        val cacheKey = adRequestInfo.cacheKey
        val biddingResult = cacheRepository.getCachedAd(
            adTitle,
            adRequestInfo.adType,
            resolvedAdUnitId,
            cacheKey
        )
        return if (biddingResult != null && !biddingResult.expired) {
            val ad = biddingResult.nativeBannerAd
            if (ad != null && ad.isAdDisplayable()) {
                Result.Success(ad)
            } else {
                Result.Empty
            }
        } else {
            Result.Loading
        }
    }

    /**
     * True once an unexpired cache entry exists, even if it has no ad to display. False for
     * Loading and any other result.
     */
    override fun canShowAd(adRequestInfo: AdRequestInfo): Boolean {
        return when (getAdItem(adRequestInfo)) {
            is Result.Empty,
            is Result.Success -> true

            else -> false
        }
    }

    /**
     * Follows the same path as loadAdItem, but only a displayable NativeBannerAd counts as
     * Success.
     */
    override fun getAdItem(adRequestInfo: AdRequestInfo): Result<*> {
        val resolvedAdUnitId = resolveAdUnitId(adRequestInfo)
        val cacheKey = adRequestInfo.cacheKey
        val biddingResult = cacheRepository.getCachedAd(
            adTitle,
            adRequestInfo.adType,
            resolvedAdUnitId,
            cacheKey
        )
        return if (biddingResult != null && !biddingResult.expired) {
            val ad = biddingResult.nativeBannerAd
            if (ad is NativeBannerAd && ad.isAdDisplayable()) {
                Result.Success(ad)
            } else {
                Result.Empty
            }
        } else {
            Result.Loading
        }
    }

    /**
     * The as? cast maps an ad of any other type to Empty, the same as a missing ad.
     */
    override fun observeAd(adRequestInfo: AdRequestInfo): Flow<Result<*>> {
        return AdMatchingFlow(adStateFlow, this, adRequestInfo)
            .map { biddingResult ->
                val ad = biddingResult?.nativeBannerAd as? NativeBannerAd

                if (ad != null) Result.Success(ad) else Result.Empty
            }
    }

    override fun bindAd(adRequestInfo: AdRequestInfo) {
        val resolvedAdUnitId = resolveAdUnitId(adRequestInfo)
        val cacheKey = adRequestInfo.cacheKey
        viewModelScope.launch {
            // The extra wait applies only to BANNER_1911 requests, and only if the flag is set
            // when the coroutine starts. The flag is not checked again after the wait.
            if (adRequestDelayed) {
                if (adRequestInfo.adType == AdType.BANNER_1911) {
                    Log.i(logger.tag, logger.prefix + "delay loadNativeBannerAd[keyword:$resolvedAdUnitId, $cacheKey]".indent(0))
                    delay(500L)
                }
            }

            // emit the result of loading ad
            val biddingResult = if (consentState.filterNotNull().first()) {
                // The condition above suspends until consentState holds a non-null value, and this
                // branch runs only when that value is true.
                Log.i(logger.tag, logger.prefix + "loadNativeBannerAd[keyword:$resolvedAdUnitId, $cacheKey]".indent(0))
                cacheRepository.fetchAd(
                    adTitle,
                    adRequestInfo.adType,
                    resolvedAdUnitId,
                    cacheKey
                ) as AdBiddingResult
            } else {
                Log.i(logger.tag, logger.prefix + "skip ad bidding request. not ready to load ad".indent(0))
                // Result with no ad and a non-empty error, so the skip still reaches observers and
                // passes the observeAdStateFlow filter.
                AdBiddingResult(
                    adType = adRequestInfo.adType,
                    keyword = resolvedAdUnitId,
                    cacheKey = cacheKey,
                    nativeBannerAd = null,
                    error = "not consented or CF mismatched"
                )
            }
            // Every request of this placement writes into the same flow, so observers depend on
            // AdMatchingFlow to pick out their own request.
            adStateFlow.emit(biddingResult)
        }
    }


    override fun onCleared() {
        Log.i(logger.tag, logger.prefix + "onViewModelCleared $adTitle".indent(0))
        // Tells the repository the placement was shown when the ViewModel is cleared.
        cacheRepository.markAdShown(adTitle)
        super.onCleared()
    }

    override val adTitle get() = adUiId.uiId

    fun observeAdStateFlow(): Flow<AdBiddingResult?> {
        // Passes only results whose error is non-null and non-empty. The initial null and
        // successful fetches without an error are dropped.
        return adStateFlow.filter { it?.error.isNullOrEmpty().not() }
    }

    /**
     * FIXED mode ignores the keyword. In PREFIX mode with adUnitId "news", keyword "sports"
     * becomes "news_sports", while "news_sports" is returned unchanged. With no config, the
     * keyword is used as is.
     */
    fun resolveAdUnitId(adRequestInfo: AdRequestInfo): String {
        val adUnitConfig = adUiId.adUnitConfig
        return if (adUnitConfig != null) {
            when (adUnitConfig.keywordMode) {
                AdKeywordMode.FIXED -> adUnitConfig.adUnitId

                AdKeywordMode.PREFIX -> {
                    if (adRequestInfo.keyword.startsWith(adUnitConfig.adUnitId)) {
                        adRequestInfo.keyword
                    } else {
                        "${adUnitConfig.adUnitId}_${adRequestInfo.keyword}"
                    }
                }
            }
        } else {
            adRequestInfo.keyword
        }
    }

    fun expireAdCache(uiId: AdPlacement) {
        Log.i(logger.tag, logger.prefix + "expireAdCache $uiId".indent(0))
        // Deletes by the uiId of the given placement, which need not be this ViewModel's own
        // placement.
        cacheRepository.deleteAd(uiId.uiId)
    }

    companion object {
        private const val TAG = "AdViewModel"
    }
}
