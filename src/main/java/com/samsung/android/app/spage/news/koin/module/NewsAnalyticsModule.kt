/*
 * Registers the Braze analytics objects in Koin as singletons, each created once on first request:
 * a config status, a client, a REST user API, a user repository built on another binding, and a
 * push message handler. The client and the repository take a constructor argument that Koin
 * supplies by its parameter type, so they depend on the other bindings being present. The user API
 * is a Retrofit service whose base URL comes from a string resource and whose config carries an
 * auth header built from the context.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.analytics.braze.BrazeAnalyticsImpl
import com.samsung.android.app.spage.news.analytics.braze.BrazeApiClient
import com.samsung.android.app.spage.news.analytics.braze.BrazeAuthHeaders
import com.samsung.android.app.spage.news.analytics.braze.BrazeClient
import com.samsung.android.app.spage.news.analytics.braze.BrazeStatus
import com.samsung.android.app.spage.news.analytics.braze.BrazeUserApi
import com.samsung.android.app.spage.news.analytics.braze.BrazeUserRepository
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeAppConfig
import com.samsung.android.app.spage.news.data.analytics.braze.BrazePushHandler
import com.samsung.android.app.spage.news.domain.analytics.braze.BrazeMessageHandler
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.applyDefaults
import com.samsung.android.app.spage.newtrofit.createService
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

val newsAnalyticsModule = module { defineNewsAnalyticsBindings() }

private fun Module.defineNewsAnalyticsBindings() {
    // Braze
    single<BrazeStatus> { createAnalyticsRepository() }

    single<BrazeClient> { createBrazeAnalytics() }

    single<BrazeUserApi> { createBrazeApi() }

    single<BrazeUserRepository> { createBrazeEventTracker() }

    single<BrazeMessageHandler> { createDomainAnalytics() }
}

private fun Scope.createAnalyticsRepository(): BrazeStatus = BrazeAppConfig()

/**
 * androidApplication() works only when Koin was started with an Android context. The second
 * argument is looked up from the container by the constructor's parameter type.
 */
private fun Scope.createBrazeAnalytics(): BrazeClient = BrazeAnalyticsImpl(androidApplication(), get())

private fun Scope.createBrazeApi(): BrazeUserApi {
    val context = androidContext()

    val retrofit =
        Retrofit.Builder()
            .apply {
                // The endpoint string comes from app resources and passes through
                // LocalServerSetting.resolve before Retrofit gets it, so the URL used may differ
                // from the raw resource value.
                baseUrl(LocalServerSetting.resolve(context.resources.getString(SpageStringIds.braze_rest_api_endpoint)))
                addConverters()
            }.build()

    val apiConfig =
        ApiConfig().apply {
            // The auth header is added to the ApiConfig, not to the Retrofit builder, and is built
            // from the same context as the base URL.
            addHeader(BrazeAuthHeaders(context))
            applyDefaults()
        }

    // Both the Retrofit instance and the ApiConfig go to createService, and the resulting
    // BrazeUserApi becomes the singleton that Koin hands out.
    return retrofit.createService(BrazeUserApi::class.java, context, apiConfig)
}

/**
 * The single constructor argument is resolved from Koin by its parameter type.
 */
private fun Scope.createBrazeEventTracker(): BrazeUserRepository = BrazeApiClient(get())

private fun Scope.createDomainAnalytics(): BrazeMessageHandler = BrazePushHandler()
