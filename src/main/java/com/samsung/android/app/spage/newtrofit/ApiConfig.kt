/*
 * Holds mutable settings that LazyOkHttpCallFactory reads to build an OkHttp client and tag each
 * request. The add methods append to lists that the client builder later applies in list order.
 * createService fills context and annotations before it creates the factory, so one ApiConfig
 * shared by several services is changed by each of them. Nullable fields stand for "not set" and
 * are skipped or given defaults where they are read.
 */
package com.samsung.android.app.spage.newtrofit

import android.content.Context
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.model.ApiModel
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import com.samsung.android.app.spage.newtrofit.model.ModelMarker
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import com.samsung.android.app.spage.newtrofit.model.RestApiListener
import com.samsung.android.app.spage.newtrofit.model.SecurityConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ApiConfig {
    /**
     * Reads as false while secure is unset, so the factory uses an SSL config only after secure is
     * set to true.
     */
    val isSecure: Boolean
        get() = secure ?: false

    var context: Context? = null

    var secureConfig: SecurityConfig? = null

    val credentials: ApiModel?
        get() = null

    /**
     * createService sets this from the service interface's class annotations; while it is null the
     * client builder skips the annotation interceptor and the call counter.
     */
    internal var annotations: Array<Annotation>? = null

    var timeout: Int? = null

    var clientCustomizer: ((OkHttpClient.Builder) -> Unit)? = null

    var secure: Boolean? = null

    var logger: ApiCacheConfig? = null

    var callControls: MutableList<ResponseHandler> = arrayListOf()
    var loggers: MutableList<RestApiListener> = arrayListOf()
    var headers: MutableList<HeaderProvider> = arrayListOf()
    var queries: MutableList<QueryProvider> = arrayListOf()
    var clientSettings: MutableList<Any> = arrayListOf()
    var logLevel: LogLevel = LogLevel.NONE
    /**
     * The default is a single CallManagerImpl held in the companion object, so every config that
     * keeps it shares one tracker.
     */
    var callTracker: RunningCallTracker = defaultCallTracker
    val interceptors: MutableList<Interceptor> = arrayListOf()

    val cacheConfig: ModelMarker?
        get() = null

    val retryPolicy: Listener?
        get() = null

    private val okHttpLogger: Logger by lazy(LazyThreadSafetyMode.NONE) {
        Logger.create("OkHttp")
    }

    /**
     * CallControlInterceptor runs controls in the order they were added, and duplicates are not
     * filtered.
     */
    fun addCallControl(callControl: ResponseHandler) {
        callControls.add(callControl)
    }

    fun addHeader(header: HeaderProvider) {
        headers.add(header)
    }

    fun addQuery(query: QueryProvider) {
        queries.add(query)
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    fun addLogger(logger: RestApiListener) {
        loggers.add(logger)
    }

    companion object {
        private val defaultCallTracker: RunningCallTracker = CallManagerImpl()
    }
}
