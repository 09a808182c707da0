package com.samsung.android.app.spage.news.data.api.consent

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.getApiCacheDir
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import java.io.File
import okhttp3.Cache

@Keep
internal class SamsungConsentApiCache : CacheFactory {

    /**
     * All factory instances share the one companion cache; once it exists, the context passed on
     * later calls is ignored.
     */
    override fun create(context: Context): Cache = getOrCreateCache(context)

    companion object {

        private const val CONFIG_CACHE_DIR = "samsungConsent"
        private const val MAX_FILE_SIZE_1MB = 1 * 1024 * 1024L

        // Volatile so that a cache published by one thread is fully visible to others on the
        // unlocked fast path.
        @Volatile
        private var cache: Cache? = null

        /**
         * Creates a new cache instance.
         *
         * Cache directory: samsungConsent under the API cache directory
         * Max size: 1MB
         *
         * @param context Application context
         * @return New OkHttp Cache instance
         */
        fun newDiskCache(context: Context): Cache {
            return Cache(
                directory = File(getApiCacheDir(context), CONFIG_CACHE_DIR),
                maxSize = MAX_FILE_SIZE_1MB
            )
        }

        /**
         * Gets or creates a cache instance.
         *
         * Thread-safe lazy initialization.
         *
         * @param context Application context
         * @return Shared OkHttp Cache instance
         */
        private fun getOrCreateCache(context: Context): Cache {
            // Double-checked locking. The second read under the lock stops two racing callers from
            // creating two caches over one directory.
            return cache ?: run {
                synchronized(this) {
                    cache ?: newDiskCache(context).also { cache = it }
                }
            }
        }
    }

}
