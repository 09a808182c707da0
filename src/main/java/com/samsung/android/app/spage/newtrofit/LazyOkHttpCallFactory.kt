/*
 * Creates OkHttp calls for Retrofit from a client that a delegate provides and that
 * buildOkHttpClient derives from an ApiConfig. The builder chain runs in a fixed order, and each
 * step that adds an interceptor does so in that order. newCall rebuilds each request so it carries
 * the client, the config's Context when there is one, and the call tracker, and then creates the
 * call on that same client.
 */
package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.datasource.api.tvplus.request.stats.addApiCallCounter
import com.samsung.android.app.spage.newtrofit.internal.annotations.addAnnotationInterceptor
import com.samsung.android.app.spage.newtrofit.internal.secure.SecureClientConfig
import com.samsung.android.app.spage.newtrofit.ktx.withCallManager
import com.samsung.android.app.spage.newtrofit.ktx.withContext
import com.samsung.android.app.spage.newtrofit.ktx.withOkHttpClient
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class LazyOkHttpCallFactory(private val apiConfig: ApiConfig) : Call.Factory {
    /**
     * This is read once at construction, so replacing apiConfig.callTracker later does not change
     * this factory.
     */
    private val callTracker = apiConfig.callTracker

    /**
     * The client comes from a delegate. When isSecure is true it uses apiConfig.secureConfig, or
     * SecureClientConfig.INSTANCE if that is null; otherwise no secure config is used.
     */
    private val okHttpClient by SecureClientProviderFactory(
        log = { RestApiLoggerHolder.getDefaultLogger().debug { "lazyOkHttp. $it" } },
        sslFactory = {
            when {
                apiConfig.isSecure -> apiConfig.secureConfig ?: SecureClientConfig.INSTANCE
                else -> null
            }
        },
        initializer = { buildOkHttpClient(apiConfig) }
    )

    override fun newCall(request: Request): Call {
        RestApiLoggerHolder.getDefaultLogger().debug { "newCall. request:$request" }

        // newBuilder copies the request, so the caller's Request stays unchanged, and the client
        // attached through withOkHttpClient is the one that creates the call.
        return okHttpClient
            .newCall(
                request.newBuilder()
                    .withOkHttpClient(okHttpClient)
                    .apply {
                        // The Context is attached only when the config has one; createService sets
                        // it to the application context.
                        apiConfig.context?.let {
                            withContext(it)
                        }
                    }
                    .withCallManager(callTracker)
                    .build()
            )
    }

    companion object {
        private fun buildOkHttpClient(config: ApiConfig): OkHttpClient {
            return config
                .run {
                    // OkHttp runs application interceptors in the order they were added, so the
                    // annotation interceptor and call counter run before the call controls, the
                    // config's own interceptors and anything addLoggingInterceptor installs.
                    OkHttpClientFactory.INSTANCE
                        .newClientBuilder()
                    .addTrafficStatsTag(timeout)
                    .apply { annotations?.let { addAnnotationInterceptor(it) } }
                    .apply { annotations?.let { addApiCallCounter(it) } }
                    .addCallControls(callControls)
                    .apply {
                        applyRoute(
                            urlRouter = credentials,
                            annotations = annotations
                        )
                    }
                    .apply {
                        addGlobalParams(
                            headers = headers,
                            queries = queries,
                            api = cacheConfig
                        )
                    }
                        .apply { interceptors.forEach { addInterceptor(it) } }
                        .apply { context?.let { applyCacheConfig(it, annotations, logger) } }
                        .apply { clientCustomizer?.invoke(this) }
                        .apply { addLoggingInterceptor(level = logLevel, extraListeners = loggers) }
                        .apply { addExtraExceptions(clientSettings) }
                    .build()
                }
        }
    }
}
