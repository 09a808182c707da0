package com.samsung.android.app.spage.newtrofit.internal.cache

import com.samsung.android.app.spage.newtrofit.base.CoroutineCall
import com.samsung.android.app.spage.newtrofit.ktx.formatRequestPath
import retrofit2.Call
import retrofit2.Response

/**
 * A [Call] that attempts to use cached data first (if valid according to the provided [callNetwork] logic),
 * but falls back to a network request if the cache is missing, invalid, or based on the [callNetwork] evaluation.
 * You can control whether the fallback forces a network request or uses the original call using [forceNetwork].
 *
 * @param call The original Retrofit [Call] to delegate to.
 * @param callNetwork A function that determines whether a network request should be used, based on the response.
 * @param forceNetwork If true, the network fallback bypasses the cache.
 * @param typeConverter A function that converts the raw JSON string response into the desired type.
 */
internal class ConditionalCacheCall<T>(
    call: Call<T>,
    private val callNetwork: (Response<T>) -> Boolean,
    val forceNetwork: Boolean = true,
    private val typeConverter: (String) -> T?,
) : CoroutineCall<T>(call, "ConditionalCacheCall") {
    /**
     * Clones the delegate so the copy can run on its own; callNetwork and typeConverter are
     * shared.
     */
    override fun clone() = ConditionalCacheCall(delegate.clone(), callNetwork, forceNetwork, typeConverter)

    /**
     * Executes the network call, using the [forceNetwork] flag to determine whether to force network.
     */
    private fun fetchFromNetwork(): Response<T> {
        logger.debug { networkCallMessage(this) }

        // With forceNetwork, the cache is skipped. Otherwise delegate runs normally, and its
        // client may still answer from the cache.
        return if (forceNetwork) {
            // Force a network request, bypassing any caching
            ForceNetworkCall(delegate, typeConverter).execute()
        } else {
            // Execute the original call, possibly using network if cache is insufficient
            delegate.execute()
        }
    }

    /**
     * Tries to return a cached response if valid; otherwise falls back to network.
     */
    override fun executeCall(): Response<T> =
        try {
            // First, attempt to return a valid cached response
            val cachedResponse = CacheOnlyCall(delegate, typeConverter = typeConverter).execute()

            // If the cached response is invalid or deemed not cache-hit, throw to fallback to network
            if (!cachedResponse.isSuccessful || callNetwork(cachedResponse)) {
                // Throwing sends a miss and any CacheOnlyCall failure down the same fallback path.
                // callNetwork is asked only when the cached response succeeded.
                throw IllegalStateException("cache miss")
            }

            // Return cached response as-is if it's valid and marked as a cache hit
            logger.debug { cacheHitMessage(this) }
            cachedResponse
        } catch (e: Throwable) {
            // Fallback to network on cache miss or failure
            logger.debug { cacheMissMessage(this, e) }
            // Any Throwable, including one from callNetwork, leads to one network attempt. Errors
            // from that attempt propagate to the caller.
            fetchFromNetwork()
        }
}

private fun cacheHitMessage(call: ConditionalCacheCall<*>) = "${call.delegate.request().formatRequestPath()} Cache hit"

private fun cacheMissMessage(
    call: ConditionalCacheCall<*>,
    e: Throwable,
) = "${call.delegate.request().formatRequestPath()} Cache miss : $e"

private fun networkCallMessage(call: ConditionalCacheCall<*>) = "${call.delegate.request().formatRequestPath()} Network call (forceNetwork:${call.forceNetwork})"
