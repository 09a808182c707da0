/*
 * Sets up OkHttp response caching from a method's annotations and classifies responses by cache
 * origin and age. applyCacheConfig installs the cache from each Cache annotation's factory. When
 * ignoreServerNoCache is set, it also adds a network interceptor that makes no-cache responses
 * storable. The Response helpers then read what came back.
 */
package com.samsung.android.app.spage.newtrofit

import android.content.Context
import com.samsung.android.app.spage.newtrofit.annotations.Cache
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.model.CacheFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

private val cacheLogger: Logger by lazy { Logger.create("Cache") }

internal fun OkHttpClient.Builder.applyCacheConfig(
    context: Context,
    methodAnnotations: Array<Annotation>?,
    config: ApiCacheConfig?,
) {
    // A null config counts as enabled, since null == false is false.
    if (config?.enableApiCache == false) {
        // Cache is globally disabled for developer purpose
        cacheLogger.info { "applyCacheConfig. disable cache config by debug api settings" }
        return
    }

    methodAnnotations?.forEach {
        if (it is Cache) {
            // The factory class is created by reflection, so it needs a public no-argument
            // constructor; the builder holds one cache, so a later Cache annotation replaces an
            // earlier one.
            cache((it.factory.java.newInstance() as CacheFactory).create(context))
            if (it.ignoreServerNoCache) {
                addOfflineCacheInterceptor(this)
            }
        }
    }
}

internal fun Response.isCacheHit(): Boolean {
    return priorResponseCode() == 304 || isCacheOnly()
}

internal fun Response.isCacheOnly(): Boolean {
    return cacheResponse != null && networkResponse == null
}

internal fun Response.hasNetworkResponse(): Boolean {
    return networkResponse != null
}

fun retrofit2.Response<*>.isNetworkResponse() = raw().hasNetworkResponse()

fun getApiCacheDir(context: Context): File {
    // Only builds the path; the directory is not created here.
    return File(context.filesDir, "api_cache")
}

internal fun Response.isCacheStaled(maxAge: Int, timeUnit: TimeUnit): Boolean {
    return this.cacheResponse?.let { response ->
        val now = System.currentTimeMillis()
        val staleMillis = timeUnit.toMillis(maxAge.toLong())
        cacheLogger.debug {
            "isCacheStaled. now:$now, stale:$staleMillis, cache:${response.receivedResponseAtMillis}"
        }

        // abs treats a cache time ahead of the clock the same as one behind it. Example: maxAge 5
        // in MINUTES gives 300000 ms, so an entry received 400000 ms ago is stale.
        abs(now - response.receivedResponseAtMillis) > staleMillis
    } ?: run {
        cacheLogger.debug {
            "isCacheStaled. cache response is null. ${this.receivedResponseAtMillis}"
        }
        true
    }
}

private fun addOfflineCacheInterceptor(builder: OkHttpClient.Builder) {
    builder.addNetworkInterceptor(
        object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val sourceResponse = chain.proceed(chain.request())
                // Network interceptors run before OkHttp writes its cache, so rewriting headers
                // here lets no-cache or no-store responses be stored with a one-second lifetime;
                // other responses pass through untouched.
                return if (sourceResponse.cacheControl.noCache ||
                    sourceResponse.cacheControl.noStore
                ) {
                    sourceResponse.newBuilder()
                        .removeHeader("Cache-Control")
                        .removeHeader("Pragma")
                        .removeHeader("Expires")
                        .removeHeader("Vary")
                        .header("Cache-Control", "max-age=1")
                        .build()
                } else {
                    sourceResponse
                }
            }
        }
    )
}
