/*
 * Hands out one shared OkHttp disk cache, created lazily, capped at 1,048,576 bytes (1024 * 1024)
 * and kept in the account subfolder of the API cache directory.
 */
package com.samsung.android.app.spage.news.data.api.webserver.v2.account

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.getApiCacheDir
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import java.io.File
import okhttp3.Cache

@Keep
class AccountApiCache : CacheFactory {
    override fun create(context: Context): Cache = getOrCreate(context)

    companion object {
        @Volatile
        private var cache: Cache? = null

        fun createCache(context: Context): Cache {
            val maxFileSizeBytes = 1024 * 1024L
            return Cache(File(getApiCacheDir(context), "account"), maxFileSizeBytes)
        }

        fun getOrCreate(context: Context): Cache {
            // The unlocked volatile read returns a cache that is already set. The second check
            // under the lock stops two racing first callers from opening two Cache objects on one
            // directory. Only the first caller's context is used.
            return cache ?: synchronized(this) {
                cache ?: createCache(context).also { cache = it }
            }
        }
    }
}
