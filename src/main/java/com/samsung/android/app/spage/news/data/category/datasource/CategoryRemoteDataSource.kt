/*
 * Loads the news category list through a conditional cache wrapper around the NewsApiService call
 * and returns the outcome as a Result. fetchCategories builds a CacheValidityPredicate from the
 * caller's flag and pendingForceRefresh. It passes that predicate and CategoryResponseParser,
 * which turns raw JSON into NewsCategoriesResponse, to ConditionalCacheCall. An analytics event is
 * logged for network responses and for every failure.
 */
package com.samsung.android.app.spage.news.data.category.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoriesResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import retrofit2.awaitResponse

class CategoryRemoteDataSource : KoinComponent {

    private val newsApi: NewsApiService by inject()

    // Set after a failed fetch so the next call bypasses the cache.
    private var pendingForceRefresh = false

    suspend fun fetchCategories(
        forceRefresh: Boolean,
        reason: String?,
    ): Result<NewsCategoriesResponse?> = try {
        // The pending flag is cleared before the request, so a flag left by one failure forces
        // only the next attempt. If that attempt also fails, the catch block sets the flag again.
        val shouldForceRefresh = forceRefresh || pendingForceRefresh
        pendingForceRefresh = false

        val response = ConditionalCacheCall(
            newsApi.getCategories(),
            CacheValidityPredicate(
                shouldForceRefresh = shouldForceRefresh,
                timeUnit = TimeUnit.DAYS,
                duration = 1L,
            ),
            false,
            CategoryResponseParser,
        ).awaitResponse()

        if (response.isNetworkResponse()) {
            SaLogger.logEvent("6202", mapOf(SaParamKey.REASON.key to reason.orEmpty()))
        }

        // The body can be null, so a success result does not guarantee that data is present.
        Result.success(response.body())
    } catch (e: Throwable) {
        // Any Throwable thrown inside the try block is caught, so the caller receives a failed
        // Result rather than an exception.
        pendingForceRefresh = true
        SaLogger.logEvent(
            "6202",
            mapOf(SaParamKey.REASON.key to "failed_$e"),
        )
        Result.failure(e)
    }

    /**
     * Returns true when forced or when the gap between the response time and now is at least duration in
     * milliseconds; for one day the limit is 86,400,000.
     */
    private class CacheValidityPredicate(
        private val shouldForceRefresh: Boolean,
        private val timeUnit: TimeUnit,
        private val duration: Long,
    ) : (Response<*>) -> Boolean {
        override fun invoke(rawResponse: Response<*>): Boolean {
            if (shouldForceRefresh) return true

            // For example, a response received 25 hours ago gives a gap of 90,000,000 ms, which is
            // above the one-day limit, so the predicate returns true. Taking absoluteValue makes
            // the sign of the difference irrelevant.
            val diffTime = rawResponse.raw().receivedResponseAtMillis - System.currentTimeMillis()
            return diffTime.absoluteValue >= timeUnit.toMillis(duration)
        }
    }

    private object CategoryResponseParser : (String) -> NewsCategoriesResponse {

        override fun invoke(rawResponse: String): NewsCategoriesResponse {
            // A new Gson instance is created for each parse.
            return Gson().fromJson(rawResponse, object : TypeToken<NewsCategoriesResponse>() {}.type)
        }
    }
}
