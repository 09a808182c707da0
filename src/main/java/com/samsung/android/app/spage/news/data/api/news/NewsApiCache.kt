/*
 * Builds one OkHttp disk cache of 10 MiB under a "news" folder in the API cache directory and
 * hands that same object to every create call, so all NewsApiCache instances write to one place.
 */
package com.samsung.android.app.spage.news.data.api.news

import android.content.Context
import androidx.annotation.Keep
import com.samsung.android.app.spage.newtrofit.getApiCacheDir
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import java.io.File
import okhttp3.Cache

@Keep
class NewsApiCache : CacheFactory {

    override fun create(context: Context): Cache {
        return getOrCreateCache(context)
    }

    companion object {
        // 모든 인스턴스가 하나의 캐시를 공유한다
        @Volatile
        private var cache: Cache? = null

        private fun getOrCreateCache(context: Context): Cache {
            return cache ?: synchronized(this) {
                cache ?: createCache(context).also { cache = it }
            }
        }

        fun createCache(context: Context): Cache {
            val cacheDir = File(getApiCacheDir(context), "news")
            // The size is 10 × 1024 × 1024 = 10,485,760 bytes.
            return Cache(cacheDir, 10L * 1024 * 1024)
        }
    }
}
