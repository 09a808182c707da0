/*
 * Fetches follow recommendations from the news API: a static onboarding list keyed only by
 * country, and a dynamic list keyed by continent, country, language, locale, tab and scene. Each
 * fetch wraps the Retrofit call in a ConditionalCacheCall with a predicate on the response's
 * receive time (seven days for static, one hour for dynamic) and a Gson decoder, awaits it, and
 * logs whether the response came from the network. A thrown exception becomes a failed Result
 * instead of propagating.
 */
package com.samsung.android.app.spage.news.data.follow.datasource

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.follow.entity.FollowRecommendResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.awaitResponse
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

class FollowRecommendDataSource : KoinComponent {
    private val newsApi: NewsApiService by inject()
    private val logger by lazy { createLogger() }

    suspend fun fetchStaticRecommend(country: String): Result<FollowRecommendResponse?> {
        // getOrElse unwraps the inner Result.success, so callers get a flat Result, and a null
        // body still counts as success.
        return runCatching {
            val networkCall = newsApi.getFollowRecommendOnboarding(country)
            val conditionalCall = ConditionalCacheCall(
                networkCall,
                { response ->
                    val diff =
                        response.raw().receivedResponseAtMillis - System.currentTimeMillis()
                    // Uses the absolute gap, so a receive time 8 days in the past gives diff = -8
                    // days, absoluteValue 8 days >= 7, and the predicate returns true; a gap of 2
                    // days returns false.
                    diff.absoluteValue >= TimeUnit.DAYS.toMillis(7)
                },
                false,
            ) {
                // The anonymous TypeToken gives Gson the full Type it needs to build a
                // FollowRecommendResponse.
                Gson().fromJson(it, object : TypeToken<FollowRecommendResponse>() {}.type)
            }
            val response = conditionalCall.awaitResponse()
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.format("static fromNetwork : ${response.isNetworkResponse()}", 0)
            )
            Result.success(response.body())
        }.getOrElse { Result.failure(it) }
    }

    suspend fun fetchDynamicRecommend(
        continent: String,
        country: String,
        language: String,
        locale: String,
        tabId: String,
        sceneId: String,
    ): Result<FollowRecommendResponse?> {
        return runCatching {
            val networkCall =
                newsApi.getFollowRecommended(continent, country, language, locale, tabId, sceneId)
            val conditionalCall = ConditionalCacheCall(
                networkCall,
                { response ->
                    val diff =
                        response.raw().receivedResponseAtMillis - System.currentTimeMillis()
                    // Same check with a one-hour window: a response received 90 minutes ago yields
                    // true, and one received 30 minutes ago yields false.
                    diff.absoluteValue >= TimeUnit.HOURS.toMillis(1)
                },
                false,
            ) {
                Gson().fromJson(it, object : TypeToken<FollowRecommendResponse>() {}.type)
            }
            val response = conditionalCall.awaitResponse()
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.format("dynamic fromNetwork : ${response.isNetworkResponse()}", 0)
            )
            Result.success(response.body())
        }.getOrElse { Result.failure(it) }
    }

    /**
     * Built lazily on the first log call, with one fixed tag used by both fetches.
     */
    private fun createLogger() = DebugLog().apply {
        tag = "FollowRepository-Recommend"
    }
}
