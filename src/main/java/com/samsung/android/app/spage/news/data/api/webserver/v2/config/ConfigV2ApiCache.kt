/*
 * Lazily creates and then reuses one OkHttp disk cache, capped at 2,097,152 bytes (2 * 1024 *
 * 1024) and kept in the configV2 subfolder of the API cache directory.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.config

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.getApiCacheDir
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import java.io.File
import okhttp3.Cache

@Keep
class ConfigV2ApiCache : CacheFactory {
    override fun create(context: Context): Cache = getOrCreate(context)

    companion object {
        private const val MAX_FILE_SIZE_2MB = 2 * 1024 * 1024L
        private const val CONFIG_CACHE_DIR = "configV2"

        @Volatile
        private var cache: Cache? = null

        fun createCache(context: Context): Cache {
            return Cache(
                File(getApiCacheDir(context), CONFIG_CACHE_DIR),
                MAX_FILE_SIZE_2MB,
            )
        }

        fun getOrCreate(context: Context): Cache {
            // The unlocked volatile read returns a cache that is already set. The repeat check
            // under the lock keeps racing first callers from opening two Cache objects on one
            // directory. Contexts passed after the first are ignored.
            return cache ?: synchronized(this) {
                cache ?: createCache(context).also { cache = it }
            }
        }
    }
}
