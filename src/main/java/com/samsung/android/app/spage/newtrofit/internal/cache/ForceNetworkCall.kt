package com.samsung.android.app.spage.newtrofit.internal.cache

import com.samsung.android.app.spage.newtrofit.base.CoroutineCall
import com.samsung.android.app.spage.newtrofit.ktx.getOkHttpClient
import okhttp3.CacheControl
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * A [Call] that forces the request to be executed against the network, bypassing the cache entirely.
 *
 * This is achieved by setting the request's cache control to prevent reading from the cache.
 * The response body is then deserialized from the API JSON using the provided [typeConverter].
 *
 * @param call the underlying call to be executed against the network.
 * @param typeConverter the deserializer to run on the raw API JSON for the success body.
 */
internal class ForceNetworkCall<T>(
    call: Call<T>,
    private val typeConverter: (String) -> T?,
) : CoroutineCall<T>(call, "ForceNetworkCall") {
    companion object {
        private fun buildNoCacheRequest(call: Call<*>) =
            call.request().newBuilder().apply {
                // FORCE_NETWORK sets no-cache, so OkHttp does not serve a stored response for this
                // request.
                cacheControl(CacheControl.FORCE_NETWORK)
            }.build()
    }

    // Create a new request with caching disabled
    private val noCacheRequest by lazy { buildNoCacheRequest(call) }

    override fun clone() = ForceNetworkCall(delegate.clone(), typeConverter)

    /**
     * Returns the no-cache copy, so the client lookup and callers see the same request that is
     * sent.
     */
    override fun request() = noCacheRequest

    /**
     * Executes the network request, bypassing any local HTTP cache, and returns the parsed result.
     */
    override fun executeCall(): Response<T> {
        // Throws IllegalStateException when the request has no client attached.
        val okHttpClient = request().getOkHttpClient() ?: error("okhttp client have to not null!!")

        // Execute the request whose cache control bypasses the cache
        return okHttpClient.newCall(noCacheRequest).execute().use { response ->
            if (!response.isSuccessful) {
                // The body is the fixed string "error"; the server's error body is not passed on.
                Response.error("error".toResponseBody(), response)
            } else {
                val body = response.body?.string()?.run(typeConverter)

                Response.success(body, response)
            }
        }
    }
}
