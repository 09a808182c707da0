/*
 * Extension helpers that set up Retrofit and OkHttp for this library. They provide shared client
 * defaults, the converter order and request and response accessors, and createService joins them
 * by wiring an ApiConfig into a LazyOkHttpCallFactory.
 */
@file:JvmName("NewtrofitSupportKt")

package com.samsung.android.app.spage.newtrofit

import android.content.Context
import com.samsung.android.app.spage.newtrofit.converters.NullOnEmptyConverterFactory
import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.internal.debug.NetworkEventLogger
import com.samsung.android.app.spage.newtrofit.model.AnnotationPair
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private val logger: Logger by lazy { Logger.create("Newtrofit") }

/**
 * Returns null when the request has no AnnotationPair tag.
 */
fun Request.requestTag(): AnnotationPair? {
    return tag(AnnotationPair::class.java)
}

fun OkHttpClient.Builder.configureClientBuilder(): OkHttpClient.Builder {
    connectTimeout(10000L, TimeUnit.MILLISECONDS)
    readTimeout(10000L, TimeUnit.MILLISECONDS)
    dispatcher(HttpDefaults.INSTANCE.dispatcher)
    connectionPool(HttpDefaults.INSTANCE.connectionPool)
    eventListener(NetworkEventLogger())

    return this
}

/**
 * Retrofit asks converter factories in the order they were added, so NullOnEmptyConverterFactory
 * is tried before Gson.
 */
fun Retrofit.Builder.addConverters(): Retrofit.Builder = apply {
    addConverterFactory(NullOnEmptyConverterFactory)
    addConverterFactory(GsonConverterFactory.create())
}

fun <T : Any> Retrofit.createService(
    service: Class<T>,
    context: Context,
    config: ApiConfig,
): T =
    newBuilder()
        .addCallAdapterFactory(RestApiCallAdapterFactory)
        .apply {
            // This changes the passed config, so a config shared by two services keeps the
            // annotations of the service created last.
            config.context = context.applicationContext
            config.annotations = service.annotations
            callFactory(LazyOkHttpCallFactory(config))
        }
        .build()
        .create(service)

/**
 * Returns 0 when there is no prior response, such as when no redirect or auth retry took place.
 */
fun Response.priorResponseCode(): Int = priorResponse?.code ?: 0
