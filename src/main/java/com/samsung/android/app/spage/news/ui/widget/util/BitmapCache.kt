/*
 * Keeps bitmaps in one process-wide LRU cache keyed by target size and image URL. On a miss it
 * loads them through a function the caller supplies. loadBitmap routes through getOrLoad with the
 * shared cache, while resizeCache and clearCache change or empty that cache. Capacity is 10
 * entries until resizeCache is called.
 */
package com.samsung.android.app.spage.news.ui.widget.util

import android.graphics.Bitmap
import android.util.Log
import android.util.LruCache
import android.util.Size
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

object BitmapCache {

    private val logger by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().also {
            it.tag = "NewsWidget-BitmapHolder"
        }

    // Verbose cache logging is disabled.
    private fun logCacheState(messageProvider: () -> String) {
    }

    // Verbose cache logging is disabled.
    private fun dumpCacheState() {
    }

    fun resizeCache(size: Int) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("changeCacheSize : $size", 0))
        if (size != 0) {
            // Capacity is ten entries per unit, so size 3 gives 30. With LruCache's default
            // sizeOf, each bitmap counts as one entry. Size 0 leaves the capacity as it is.
            cache.resize(size * 10)
        }
    }

    fun clearCache() {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("clear", 0))
        cache.evictAll()
    }

    class BitmapLruCache : LruCache<Pair<Size, String>, Bitmap>(10) {
        override fun entryRemoved(
            evicted: Boolean,
            key: Pair<Size, String>,
            oldValue: Bitmap,
            newValue: Bitmap?,
        ) {
            logCacheState { "entryRemoved $evicted $oldValue" }
            super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }

    private val cache = BitmapLruCache()

    fun loadBitmap(
        width: Int,
        height: Int,
        url: String,
        creator: () -> Bitmap,
    ) = getOrLoad(cache, width, height, url, creator)

    /**
     * Works on whichever cache is passed in, so a caller can use its own BitmapLruCache instead of
     * the shared one.
     */
    fun getOrLoad(
        cache: BitmapLruCache,
        width: Int,
        height: Int,
        imageUrl: String,
        onBitmapLoad: () -> Bitmap,
    ): Bitmap {
        // Size is part of the key, so one URL requested at two sizes is stored twice.
        val key = Size(width, height) to imageUrl
        val cached = cache.get(key)

        return if (cached == null) {
            // The loader runs on the calling thread. If it throws, the exception propagates and
            // nothing is cached.
            val bitmap = onBitmapLoad()
            cache.put(key, bitmap)

            logCacheState { "cache miss $bitmap (cache size ${cache.size()})" }
            dumpCacheState()
            bitmap
        } else {
            logCacheState { "cache hit $cached" }
            cached
        }
    }
}
