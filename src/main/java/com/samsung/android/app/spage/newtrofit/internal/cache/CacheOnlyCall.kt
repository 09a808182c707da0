package com.samsung.android.app.spage.newtrofit.internal.cache

import com.samsung.android.app.spage.newtrofit.isCacheStaled
import com.samsung.android.app.spage.newtrofit.base.CoroutineCall
import com.samsung.android.app.spage.newtrofit.annotations.ApiAnnotation
import com.samsung.android.app.spage.newtrofit.ktx.getOkHttpClient
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * A [Call] that attempts to retrieve a response exclusively from the HTTP cache. If the client has no cache or
 * the execution fails, it returns a 504 error response; if the response is not successful or has expired based on
 * the provided parameters, it returns an error response. The success response is deserialized from the API JSON
 * using the specified [typeConverter].
 *
 * @param call the underlying call to delegate to.
 * @param maxStale the maximum age [unit] of a cached response before it is considered stale.
 * @param unit the time unit for [maxStale].
 * @param typeConverter the deserializer to run on the raw API JSON for the success body.
 */
internal class CacheOnlyCall<T>(
    call: Call<T>,
    val maxStale: Int = Int.MAX_VALUE,
    val unit: TimeUnit = TimeUnit.MILLISECONDS,
    private val typeConverter: (String) -> T?,
) : CoroutineCall<T>(call, "CacheOnlyCall") {
    /**
     * The clone keeps maxStale, unit and typeConverter, so the copy applies the same staleness
     * rule.
     */
    override fun clone() = CacheOnlyCall(delegate.clone(), maxStale, unit, typeConverter)

    /**
     * Filters the given list of network interceptors, keeping only those of type [ApiAnnotation].
     */
    private fun filterAnnotationInterceptors(interceptors: List<Interceptor>): List<Interceptor> =
        interceptors.filter { it is ApiAnnotation }

    /**
     * Executes the call using only the HTTP cache, with appropriate checks for cache availability
     * and staleness.
     */
    override fun executeCall(): Response<T> {
        val request = request()

        val okHttpClient = request.getOkHttpClient()
        val cache = okHttpClient?.cache

        // Without a cache there is nothing to read, so a 504 is returned without sending the
        // request.
        if (okHttpClient == null || cache == null) {
            logger.warn { cacheNullMessage() }
            return Response.error(504, "cache not supported by client side. (cache null)".toResponseBody())
        }

        // Built from the shared client, whose OfflineCacheInterceptor marks every request
        // only-if-cached. Only network interceptors that are ApiAnnotation are copied; all others
        // from the caller's client are left out.
        val client = client.newBuilder().apply {
            cache(cache)
            filterAnnotationInterceptors(okHttpClient.networkInterceptors)
                .forEach(::addInterceptor)
        }.build()

        return try {
            // use closes the OkHttp response once the body string has been read; the Retrofit
            // response carries only the converted body.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful && !response.isCacheStaled(maxStale, unit)) {
                    // A missing body gives a null success value; typeConverter runs only on a
                    // non-null body.
                    val newBody = response.body?.string()?.run(typeConverter)

                    Response.success(newBody, response)
                } else {
                    // With only-if-cached, a cache miss comes back from OkHttp as a 504, so this
                    // branch covers both a miss and a stale hit.
                    logger.debug { cacheDebugMessage(response, this) }

                    Response.error("cache not supported by client side or staled".toResponseBody(), response)
                }
            }
        } catch (e: Throwable) {
            logger.error(e) { executeErrorMessage() }
            // Any failure, including one thrown by typeConverter, becomes a 504 error response
            // instead of propagating.
            Response.error(504, "exception is occurred. e:$e".toResponseBody())
        }
    }
}

private fun cacheNullMessage() = "execute. ok http or cache is null"

private fun cacheDebugMessage(
    response: okhttp3.Response,
    cacheCall: CacheOnlyCall<*>,
) = "cache. maybe no cache. code:" +
    "${response.code}, " +
    "maxStale:${cacheCall.maxStale}, " +
    "unit:${cacheCall.unit}, " +
    "received:${response.receivedResponseAtMillis}, now:${System.currentTimeMillis()}, cache:${response.cacheResponse}"

private fun executeErrorMessage() = "executeInternal. execute throws error."
