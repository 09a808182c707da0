package com.samsung.android.app.spage.newtrofit

import com.samsung.android.app.spage.newtrofit.internal.annotations.addAnnotationInterceptor
import com.samsung.android.app.spage.newtrofit.internal.secure.SecureClientConfig
import com.samsung.android.app.spage.newtrofit.ktx.withCallManager
import com.samsung.android.app.spage.newtrofit.ktx.withContext
import com.samsung.android.app.spage.newtrofit.ktx.withOkHttpClient
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The call tracker is read once here, so assigning apiConfig.callTracker later does not affect
 * this factory.
 */
class LazyOkHttpCallFactory(private val apiConfig: ApiConfig) : Call.Factory {
    private val callTracker = apiConfig.callTracker

    /**
     * The client comes from a delegate. When isSecure is true it uses apiConfig.secureConfig, or
     * SecureClientConfig.instance if that is null; otherwise no secure config is used.
     */
    private val okHttpClient by SecureClientProviderFactory.create(
        logger = { RestApiLoggerHolder.instance.d { "lazyOkHttp. $it" } },
        secureConfigProvider = {
            when {
                apiConfig.isSecure -> apiConfig.secureConfig ?: SecureClientConfig.instance
                else -> null
            }
        },
        clientFactory = { buildOkHttpClient(apiConfig) }
    )

    override fun newCall(request: Request): Call {
        RestApiLoggerHolder.instance.d { "newCall. request:$request" }

        // Each request is rebuilt so it carries this client, the context (only when one is set)
        // and the call tracker before the same client runs it.
        return okHttpClient
            .newCall(
                request.newBuilder()
                    .withOkHttpClient(okHttpClient)
                    .apply {
                        apiConfig.context?.let {
                            withContext(it)
                        }
                    }
                    .withCallManager(callTracker)
                    .build()
            )
    }

    companion object {
        /**
         * Step order matters: OkHttp runs application interceptors in the order they were added,
         * and clientCustomizer sees every step above it.
         */
        private fun buildOkHttpClient(config: ApiConfig): OkHttpClient {
            return config
                .run {
                    OkHttpClientFactory
                        .newClientBuilder()
                    .addTrafficStats(timeout)
                    .addAnnotationInterceptor(annotations)
                    .addCallControls(callControls)
                    .routeByHeader(
                        headerProvider = credentials,
                        annotations = annotations
                    )
                    .addGlobalParams(
                        headers = headers,
                        queries = queries,
                        cacheConfig = cacheConfig
                    )
                        .addAppInterceptors(interceptors)
                        .apply { context?.let { withCache(it, annotations, logger) } }
                        .apply { clientCustomizer?.invoke(this) }
                        .updateLogLevel(loader = logLevel, listeners = loggers)
                        .addErrorLog(clientSettings)
                        .addRetryInterceptor(retryPolicy)
                    .build()
                }
        }
    }
}
