/*
 * Fetches a mini page's section news and its background images from NewsApiService and wraps each
 * outcome in a Kotlin Result. Both fetch methods follow one path: build the Retrofit call, wrap it
 * with the private cache extension, join it with a 5000 ms limit, then turn a present body into
 * success and a missing body or any thrown error into failure. The cache parser rebuilds the typed
 * response from stored JSON text with Gson.
 */
package com.samsung.android.app.spage.news.data.minipage.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionBGResponse
import com.samsung.android.app.spage.news.domain.minipage.entity.NewsSectionResponse
import com.samsung.android.app.spage.newtrofit.JoinCall
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class MiniPageRemoteDataSource(private val api: NewsApiService) {
    /**
     * Created on first use; every final result, success or failure, is logged at debug level under
     * this tag.
     */
    private val logger by lazy { DebugLog().apply { tag = "MiniPageRemoteDataSource" } }

    suspend fun fetchSectionResponse(
        sectionId: String?,
        page: Int?,
        size: Int?,
        language: String?,
        country: String?,
        region: String?,
        edition: String?,
        category: String?,
        segment: String?,
        template: String?,
        sectionsCount: String?,
        forceRefresh: Boolean = true
    ): Result<NewsSectionResponse> {
        // Null text arguments are sent as empty strings, while null page and size are passed on as
        // null.
        val call = api.getSectionNews(
            sectionId.orEmpty(),
            page,
            size,
            language.orEmpty(),
            country.orEmpty(),
            region.orEmpty(),
            edition.orEmpty(),
            category.orEmpty(),
            segment.orEmpty(),
            template.orEmpty(),
            sectionsCount.orEmpty()
        )
        // This is only a placeholder: runCatching ends in exactly one of onSuccess or onFailure,
        // so this value is always replaced before return.
        var result: Result<NewsSectionResponse> = Result.failure(Throwable("not executed"))

        // The refetch test takes the absolute gap between receipt time and now, so a response
        // received 8 days ago gives 691,200,000 ms, which passes the 604,800,000 ms limit.
        runCatching {
            // A cached response is reused for up to 7 days unless a refresh is forced
            call.cache(
                TimeUnit.DAYS,
                7,
                forceRefresh,
            ) {
                // Rebuilds a NewsSectionResponse from cached JSON text, and the anonymous
                // TypeToken subclass keeps the concrete type for Gson.
                Gson().fromJson<NewsSectionResponse>(it, object : TypeToken<NewsSectionResponse>() {}.type)
            }.join(5000L)
        }.onSuccess {
            // A response without a body becomes a failure carrying its status, for example
            // "response code: 500".
            val responseBody: NewsSectionResponse? = it.body()
            if (responseBody != null) {
                result = Result.success(responseBody)
            } else {
                result = Result.failure(Throwable("response code: ${it.code()}"))
            }
        }.onFailure {
            // Any exception thrown while building, caching or joining the call is kept unchanged
            // as the failure.
            result = Result.failure(it)
        }
        logger.d("getResponse result: $result")

        return result
    }

    /**
     * Follows the same cache, join and result path as fetchSectionResponse, but the request takes
     * no query arguments.
     */
    suspend fun fetchBgResponse(
        forceRefresh: Boolean
    ): Result<NewsSectionBGResponse> {
        val call = api.getSectionBgImages()
        var result: Result<NewsSectionBGResponse> = Result.failure(Throwable("not executed"))

        runCatching {
            call
                .cache(
                    TimeUnit.DAYS,
                    7,
                    forceRefresh,
                ) {
                    Gson().fromJson<NewsSectionBGResponse>(it, object : TypeToken<NewsSectionBGResponse>() {}.type)
                }.join(5000L)
        }.onSuccess {
            val responseBody: NewsSectionBGResponse? = it.body()
            if (responseBody != null) {
                result = Result.success(responseBody)
            } else {
                result = Result.failure(Throwable("response code: ${it.code()}"))
            }
        }.onFailure {
            result = Result.failure(it)
        }
        logger.d("getResponse result: $result")

        return result
    }
}

/** The cached copy serves until it is older than [duration] [unit], unless a refresh is forced. */
private fun <T> Call<T>.cache(unit: TimeUnit, duration: Long, forceRefresh: Boolean, parser: (String) -> T?): Call<T> =
    ConditionalCacheCall(this, { response: Response<T> ->
        forceRefresh || abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(duration)
    }, false, parser)

/** Joins a running call for the same request, waiting up to [timeoutMillis]. */
private suspend fun <T> Call<T>.join(timeoutMillis: Long): Response<T> = JoinCall(this, timeoutMillis).awaitResponse()
