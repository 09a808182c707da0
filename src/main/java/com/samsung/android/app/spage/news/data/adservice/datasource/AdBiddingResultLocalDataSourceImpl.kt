/*
 * Keeps native ad bidding results in memory, keyed by ad type, keyword and cache key, and caps how
 * many image and video entries keep a live ad object. updateAd goes through handleBiddingResult
 * and putAd, which writes the entry and adds its key to a per-kind oldest-first list; past the
 * limit, the oldest entries lose their ad object, which moves to a destroy queue. That queue is
 * cut to three items, destroys items older than three seconds on an IO coroutine, and schedules
 * one delayed pass while items remain. loadAd returns only entries that isCachedAdValid accepts.
 */
package com.samsung.android.app.spage.news.data.adservice.datasource

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.ad.logAdState
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdRecord
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.mas.ads.NativeAd
import com.samsung.android.mas.ads.NativeBannerAd
import com.samsung.android.mas.ads.NativeVideoAd
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdBiddingResultLocalDataSourceImpl(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : AdLocalDataSource, KoinComponent {

    private val logger: DebugLog by lazy { createLogger() }
    private val adCache = hashMapOf<String, AdBiddingResult>()
    private val videoAdKeys: MutableList<String> = ArrayDeque()
    private val imageAdKeys: MutableList<String> = ArrayDeque()
    /**
     * Guarded by synchronized(destroyQueue); the cache and key lists are not locked.
     */
    private val destroyQueue: MutableList<DestroyItem> = ArrayDeque()
    /**
     * Non-null while a delayed trim is pending, so scheduleLazyDestroy starts at most one; the
     * coroutine sets it back to null when done.
     */
    private var lazyDestroyJob: Job? = null
    /**
     * Set only through saveAd; only STOP_AD_REQUEST changes behaviour, inside isAdLimitReached.
     */
    private var limitStrategy: AdRecord = AdRecord.REMOVE_OLDEST
    private val scope = CoroutineScope(dispatcher)

    private val developerRepository by inject<DeveloperRepository>()

    override fun loadAd(
        adType: AdType,
        keyword: String,
        cacheKey: String
    ): AdBiddingResult? {
        // isCachedAdValid can itself insert an entry with a null ad when the limit is reached, so
        // this may return a result that has no ad object.
        return if (isCachedAdValid(adType, keyword, cacheKey)) {
            adCache[buildCacheKey(adType, keyword, cacheKey)]
        } else {
            null
        }
    }

    override fun saveAd(limitQueueStrategy: AdRecord) {
        limitStrategy = limitQueueStrategy
    }

    override fun clearCache() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("destroy all cached ads"))
        // Here ads are destroyed on the calling thread, while trims hand them to
        // destroyAdInBackground.
        adCache.values.forEach {
            it.nativeBannerAd?.destroy()
        }
        adCache.clear()
        synchronized(destroyQueue) {
            destroyQueue.forEach {
                it.nativeAd?.destroy()
            }
            destroyQueue.clear()
        }
        videoAdKeys.clear()
        imageAdKeys.clear()
    }

    override fun updateAd(adBiddingResult: AdBiddingResult) {
        handleBiddingResult(
            adType = adBiddingResult.adType,
            keyword = adBiddingResult.keyword,
            cacheKey = adBiddingResult.cacheKey,
            ad = adBiddingResult.nativeBannerAd
        )
    }

    override fun clearAll() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("expire all cached ads"))
        // Entries keep their ad objects; loadAd returns null for them until updateAd replaces them
        // or a failed bid clears the flag.
        adCache.values.forEach {
            it.expired = true
        }
    }

    private fun createLogger(): DebugLog = DebugLog("AdBiddingResultLocalDataSourceImpl")

    private fun buildCacheKey(adType: AdType, keyword: String, cacheKey: String): String {
        // Parts are joined without a separator, so keyword "ab" with cache key "c" and keyword "a"
        // with cache key "bc" give the same key for one ad type.
        return "${adType.name}$keyword$cacheKey"
    }

    private fun handleBiddingResult(adType: AdType, keyword: String, cacheKey: String, ad: NativeAd?) {
        val modelKey = buildCacheKey(adType, keyword, cacheKey)
        val prevData = adCache[modelKey]

        // A failed bid (null ad) over an entry that still has an ad keeps that ad and makes it
        // valid again instead of storing the empty result.
        if (prevData != null && prevData.nativeBannerAd != null && ad == null) {
            prevData.expired = false
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.indent("ad bidding failed! Extend validity of prev ad[$keyword, $cacheKey]")
            )
        } else {
            putAd(adType, keyword, cacheKey, ad)

            // The old object is queued only when it differs from the new one, so resubmitting the
            // same ad never destroys it; a null old ad is ignored by enqueueForDestroy.
            if (prevData != null && prevData.nativeBannerAd != ad) {
                enqueueForDestroy(prevData.nativeBannerAd)
            }
        }
    }

    private fun putAd(adType: AdType, keyword: String, cacheKey: String, ad: NativeAd?) {
        val modelKey = buildCacheKey(adType, keyword, cacheKey)
        adCache[modelKey] =
            AdBiddingResult(
                keyword = keyword,
                cacheKey = cacheKey,
                adType = adType,
                nativeBannerAd = ad
            )
        // The entry is written before registration, so trimKeys may strip this new ad at once when
        // the configured limit is below one.
        registerAdKey(adType, keyword, cacheKey, ad)
    }

    private fun enqueueForDestroy(ad: NativeAd?) {
        if (ad == null) {
            return
        }

        synchronized(destroyQueue) {
            destroyQueue.add(DestroyItem(ad))
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("added to destroyQueue [size:${destroyQueue.size}]"))
        }

        trimDestroyQueue()
    }

    private fun trimDestroyQueue() {
        synchronized(destroyQueue) {
            var destroyedCount = 0
            // At most 3 items are held; removeFirstOrNull takes the oldest queued first, so
            // the most recent entries stay and are timed out below.
            while (destroyQueue.size > 3) {
                try {
                    val item = destroyQueue.removeFirstOrNull()
                    if (item != null) {
                        // destroyAdInBackground only launches the destroy, so destroyedCount
                        // counts launches, not finished destroys.
                        item.nativeAd?.let { destroyAdInBackground(it) }
                        destroyedCount++
                    }
                } catch (_: Throwable) {
                }
            }

            // An item queued at t=0 survives a trim at t=2000 and is destroyed by a trim after
            // t=3000.
            destroyQueue.removeIf {
                val isExpired = isPastAllowedTime(it)
                if (isExpired) {
                    try {
                        it.nativeAd?.let { destroyAdInBackground(it) }
                        destroyedCount++
                    } catch (_: Throwable) {
                    }
                }
                isExpired
            }

            if (destroyedCount > 0) {
                Log.i(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("destroyed $destroyedCount, remains ${destroyQueue.size}, Image:${imageAdKeys.size}, Video:${videoAdKeys.size}")
                )
            }

            // Remaining items are younger than three seconds, so without another enqueue only the
            // delayed pass reaches them.
            if (destroyQueue.isNotEmpty()) {
                scheduleLazyDestroy()
            }
        }
    }

    private fun scheduleLazyDestroy() {
        if (lazyDestroyJob == null) {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("collect lazy destroy trigger"))
            // While this pass runs lazyDestroyJob is still set, so items it leaves behind wait for
            // the next enqueue or trim to schedule another pass.
            lazyDestroyJob = scope.launch {
                createDestroyTickFlow()
                    .take(1)
                    .collect {
                        trimDestroyQueue()
                    }
                lazyDestroyJob = null
            }
        }
    }

    private fun trimKeys(keys: MutableList<String>, limit: Int, label: String) {
        while (keys.size > limit) {
            val firstKey = keys.removeFirst()
            // The entry is put back with a null ad, so its key stays cached and isCachedAdValid
            // still judges it by its expired flag.
            val removedItem = adCache.remove(firstKey)
            if (removedItem != null) {
                Log.d(logger.tag, logger.prefix + LogUtils2.indent("Remove $label $firstKey"))
                enqueueForDestroy(removedItem.nativeBannerAd)
                adCache[firstKey] = removedItem.copy(nativeBannerAd = null)
            }
        }
        // Runs even when nothing was removed; enqueueForDestroy has already trimmed after each
        // removal.
        trimDestroyQueue()
    }

    private fun addKeyAndTrim(keys: MutableList<String>, key: String, limit: Int, label: String) {
        // A key already present keeps its old position, so with limit 3 and keys [A, B, C],
        // re-saving A and then adding D evicts A.
        if (!keys.contains(key)) {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("$label size:${keys.size}, added:$key"))
            keys.add(key)
        }
        trimKeys(keys, limit, label)
    }

    private fun registerAdKey(adType: AdType, keyword: String, cacheKey: String, ad: NativeAd?) {
        // Only video and banner ads are tracked; null or other ad kinds are never evicted by
        // count.
        when (ad) {
            is NativeVideoAd -> {
                val adConfig = developerRepository.adConfig
                // Falls back to 3 video ads and 20 image ads when no ad config is available.
                val limit = adConfig?.maxVideoAdCount ?: 3
                addKeyAndTrim(videoAdKeys, buildCacheKey(adType, keyword, cacheKey), limit, "VideoAd")
            }
            is NativeBannerAd -> {
                val adConfig = developerRepository.adConfig
                val limit = adConfig?.maxImageAdCount ?: 20
                addKeyAndTrim(imageAdKeys, buildCacheKey(adType, keyword, cacheKey), limit, "ImageAd")
            }
            else -> Unit
        }
    }

    /**
     * An existing key is valid unless expired; a missing key is reported valid only when the limit
     * is reached, after storing an empty result so no new request is made; otherwise false.
     */
    fun isCachedAdValid(adType: AdType, keyword: String, cacheKey: String): Boolean {
        return if (adCache.contains(buildCacheKey(adType, keyword, cacheKey))) {
            adCache[buildCacheKey(adType, keyword, cacheKey)]?.expired?.not() ?: false
        } else {
            if (isAdLimitReached()) {
                Log.i(logger.tag, logger.prefix + LogUtils2.indent("exceeded limit count! restrict new ads request"))
                adCache[buildCacheKey(adType, keyword, cacheKey)] = AdBiddingResult(
                    keyword = keyword,
                    cacheKey = cacheKey,
                    adType = adType,
                    nativeBannerAd = null
                )
                true
            } else {
                false
            }
        }
    }

    private fun isAdLimitReached(): Boolean {
        // Uses a fixed 20, not maxImageAdCount, and only under STOP_AD_REQUEST.
        return imageAdKeys.size >= 20 && limitStrategy == AdRecord.STOP_AD_REQUEST
    }

    private fun isPastAllowedTime(item: DestroyItem): Boolean {
        // allowedTime is the moment the item was queued, so this means queued more than 3000 ms
        // ago.
        return System.currentTimeMillis() - item.allowedTime > 3000
    }

    private fun destroyAdInBackground(ad: NativeAd) {
        // Errors thrown by logging or destroy are swallowed.
        scope.launch(Dispatchers.IO) {
            try {
                ad.logAdState(" > Destroy")
                ad.destroy()
            } catch (_: Throwable) {
            }
        }
    }

    // Emits a single tick after a delay to retry destroying queued ads.
    private fun createDestroyTickFlow(): Flow<Unit> {
        return flow {
            // 6000 ms is twice the 3000 ms age limit, so every item queued before scheduling is
            // old enough to be destroyed when this fires.
            delay(6000)
            emit(Unit)
        }
    }

    /**
     * allowedTime defaults to construction time, which enqueueForDestroy makes the time of
     * queuing.
     */
    private data class DestroyItem(
        val nativeAd: NativeAd?,
        val allowedTime: Long = System.currentTimeMillis(),
    )
}
