/*
 * Builds a shared OkHttp client, created on first use, whose interceptor rewrites every request to
 * read only from the HTTP cache, whatever the entry's age. Calls go through a single-thread
 * dispatcher and a pool that keeps no idle connections.
 */
package com.samsung.android.app.spage.newtrofit.internal.cache

import com.samsung.android.app.spage.newtrofit.configureClientBuilder
import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private val dispatcher by lazy { createDispatcher() }

/**
 * With one executor thread, asynchronous calls on this dispatcher run one at a time.
 */
private fun createDispatcher() = Dispatcher(Executors.newSingleThreadExecutor())

private val connectionPool by lazy { createConnectionPool() }

/**
 * A limit of zero idle connections means connections are not kept for reuse.
 */
private fun createConnectionPool() = ConnectionPool(0, 1, TimeUnit.SECONDS)

internal val client by lazy { createClient() }

fun createClient() =
    OkHttpClient.Builder().apply {
        configureClientBuilder()
        connectionPool(connectionPool)
        dispatcher(dispatcher)
        addInterceptor(OfflineCacheInterceptor())
    }.build()

internal class OfflineCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        request =
            request
                .newBuilder()
                .apply {
                    val cacheControlBuilder = CacheControl.Builder()
                    // With onlyIfCached, OkHttp answers 504 rather than going to the network when
                    // no usable cached response exists.
                    cacheControlBuilder.onlyIfCached()

                    removeHeader("Pragma")

                    // A max-stale of Int.MAX_VALUE seconds accepts a cached response however old
                    // it is.
                    cacheControlBuilder.maxStale(Int.MAX_VALUE, TimeUnit.SECONDS)

                    cacheControl(cacheControlBuilder.build())
                }.build()

        return chain.proceed(request)
    }
}
