package com.samsung.android.app.spage.datasource.api.tvplus.request.stats

import com.samsung.android.app.spage.datasource.api.tvplus.TvPlusApiCache
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * How many requests of the TV Plus API were made since the app started, by the path each asked
 * for, for the developer settings' request count (DeveloperApiRequestCountFragment). The REST
 * client counts them as they pass (addApiCallCounter).
 */
class ApiCallCounter private constructor() {
    private val counts = LinkedHashMap<String, Long>()

    fun count(api: String) {
        synchronized(counts) {
            counts[api] = (counts[api] ?: 0L) + 1L
        }
    }

    /** A copy of the counts, in the order in which each path was first asked. */
    fun getCounts(): Map<String, Long> = synchronized(counts) { LinkedHashMap(counts) }

    companion object {
        private val instance = ApiCallCounter()

        @JvmStatic
        fun getInstance(): ApiCallCounter = instance
    }
}

/**
 * Counts each request of a client built for the TV Plus API: the API whose Cache annotation
 * names TvPlusApiCache. Clients of other APIs are left as they are.
 */
fun OkHttpClient.Builder.addApiCallCounter(annotations: Array<Annotation>) {
    if (annotations.any { it is Cache && it.factory == TvPlusApiCache::class }) {
        addInterceptor(
            Interceptor { chain ->
                ApiCallCounter.getInstance().count(chain.request().url.encodedPath)
                chain.proceed(chain.request())
            },
        )
    }
}
