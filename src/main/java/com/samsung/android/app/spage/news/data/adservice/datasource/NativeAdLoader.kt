/*
 * Queues native ad requests keyed by keyword and cache key, loads them one at a time through the
 * subclass's requestAd, and broadcasts each outcome on one shared flow that every observer filters
 * down to its own pair. observeAd enqueues a request, skipping duplicates of the running or
 * pending ones and keeping at most two pending, then calls loadNextAd. loadNextAd takes the head
 * of the queue on the dispatcher scope while nothing is loading. The subclass is expected to call
 * onNativeAdLoaded when a load ends; that clears the loading state, emits the result and starts
 * the next request. Failures go through scheduleRetry, which reports a null ad with the error
 * message after 100 ms.
 */
package com.samsung.android.app.spage.news.data.adservice.datasource

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.developer.model.DevAdConfig
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.mas.ads.AdException
import com.samsung.android.mas.ads.NativeAd
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class NativeAdLoader(
    val adType: AdType,
    dispatcher: CoroutineDispatcher,
) : KoinComponent {

    private val scope by lazy { CoroutineScope(dispatcher) }

    data class AdRequestInfo(
        val keyword: String,
        val cacheKey: String,
    )

    /**
     * Lets a single adEvents stream serve many observers: each collector passes on only results
     * whose keyword and cacheKey both equal its own.
     */
    class KeywordFilterFlow(
        private val upstream: Flow<AdBiddingResult>,
        private val keyword: String,
        private val cacheKey: String,
    ) : Flow<AdBiddingResult> {

        override suspend fun collect(collector: FlowCollector<AdBiddingResult>) {
            upstream.collect(KeywordFilterCollector(collector, keyword, cacheKey))
        }

        private class KeywordFilterCollector(
            private val downstream: FlowCollector<AdBiddingResult>,
            private val keyword: String,
            private val cacheKey: String,
        ) : FlowCollector<AdBiddingResult> {

            override suspend fun emit(value: AdBiddingResult) {
                if (value.keyword == keyword && value.cacheKey == cacheKey) {
                    downstream.emit(value)
                }
            }
        }
    }

    abstract val loggerName: String

    /**
     * The prefix assignment is wrapped so that any throwable there still leaves a usable logger.
     */
    val logger by lazy {
        DebugLog(loggerName).apply {
            try {
                prefix = adType.name
            } catch (e: Throwable) {
            }
        }
    }

    private val repository: DeveloperRepository by inject()

    /**
     * Check-then-modify steps on this list are done inside synchronized(pendingRequests), so queue
     * edits from observeAd and loadNextAd do not interleave.
     */
    private val pendingRequests = CopyOnWriteArrayList<AdRequestInfo>()
    var currentRequest: AdRequestInfo? = null

    private fun loadAd(keyword: String, cacheKey: String) {
        loading = true

        try {
            val config: DevAdConfig? = repository.adConfig
            config?.let { c ->
                // Developer option: simulate ad load failures for a percentage of requests
                if (c.adFailureTestMode && (System.currentTimeMillis() % 100 < c.adFailPercent)) {
                    logger.w("ad failure test mode [$keyword, $cacheKey]")
                    scheduleRetry(keyword, cacheKey, "testMode")
                    return
                }
            }
        } catch (e: Throwable) {
        }

        // Exceptions from requestAd are reported to observers through scheduleRetry. A successful
        // request reports back later through onNativeAdLoaded.
        runCatching {
            logger.d("load ad $keyword, $cacheKey")
            requestAd(keyword)
        }.onFailure { err ->
            logger.w("nativeLoader error [$keyword, $cacheKey] ${err.message}")
            scheduleRetry(keyword, cacheKey, err.message)
        }
    }

    fun loadNextAd() {
        scope.launch {
            synchronized(pendingRequests) {
                // Only one load runs at a time. A request that arrives during a load waits here
                // until onNativeAdLoaded calls loadNextAd again.
                if (loading || pendingRequests.isEmpty()) return@launch
                currentRequest = pendingRequests.removeAt(0)
                loading = true
                logger.d("loadNext ad ${currentRequest?.keyword}")
            }
            currentRequest?.let {
                loadAd(it.keyword, it.cacheKey)
            }
        }
    }

    fun scheduleRetry(keyword: String, cacheKey: String, error: String?) {
        scope.launch {
            // The result is emitted from a new coroutine after the 100 ms delay, not from inside
            // loadAd.
            delay(100L)
            onNativeAdLoaded(keyword, cacheKey, null, error)
        }
    }

    @Throws(AdException::class)
    abstract fun requestAd(keyword: String)
    /**
     * Without replay, a result emitted before an observer starts collecting is not delivered to
     * that observer.
     */
    private val adEvents = MutableSharedFlow<AdBiddingResult>()
    private var loading = false

    fun observeAd(keyword: String, cacheKey: String): Flow<AdBiddingResult> {
        val flow = KeywordFilterFlow(adEvents, keyword, cacheKey)
        currentRequest?.let {
            if (it.keyword == keyword && it.cacheKey == cacheKey) {
                logger.d("request already running $cacheKey")
                return flow
            }
        }
        synchronized(pendingRequests) {
            val exists = pendingRequests.firstOrNull { info ->
                info.keyword == keyword && info.cacheKey == cacheKey
            }
            if (exists != null) {
                logger.d("request already added $cacheKey")
                return flow
            }

            logger.i("request added $keyword")
            pendingRequests.add(AdRequestInfo(keyword, cacheKey))

            // Example: with two pending requests, adding a third removes the oldest. Its observer
            // then receives nothing unless the same pair is requested again.
            if (pendingRequests.size > 2) {
                val removed = pendingRequests.removeFirstOrNull()
                logger.i("request removed ${removed?.keyword}")
            }
        }

        loadNextAd()
        return flow
    }

    /**
     * The loading flag and currentRequest are reset first, so the loadNextAd call at the end can
     * start the next queued request. The emit runs in its own coroutine, so the caller does not
     * suspend.
     */
    fun onNativeAdLoaded(keyword: String, cacheKey: String, nativeAd: NativeAd?, error: String? = null) {
        loading = false
        currentRequest = null
        scope.launch {
            adEvents.emit(
                AdBiddingResult(
                    adType = adType,
                    keyword = keyword,
                    cacheKey = cacheKey,
                    nativeBannerAd = nativeAd,
                    error = error,
                ),
            )
        }
        loadNextAd()
    }
}
