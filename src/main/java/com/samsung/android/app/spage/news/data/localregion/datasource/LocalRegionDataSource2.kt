/*
 * Loads the local region list through a conditional cache call that reuses a stored response for
 * one day unless a refresh is forced. Network-served responses and any failures are logged as
 * analytics event "6203" with a reason. A second method fetches recommended regions directly, or
 * returns a fixed single-region list when the developer config asks for fake data. Both methods
 * return a Result instead of throwing.
 */
package com.samsung.android.app.spage.news.data.localregion.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionResponse
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionsResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import retrofit2.awaitResponse

class LocalRegionDataSource2 : KoinComponent {
    private val newsApi: NewsApiService by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * One-shot flag: the next fetchLocalRegions forces a network request and resets it to false.
     */
    private var refreshRequested = false

    /**
     * @param forceRefresh true 면 1일 TTL 무시하고 강제 네트워크 요청
     */
    suspend fun fetchLocalRegions(
        forceRefresh: Boolean,
        reason: String,
    ): Result<LocalRegionsResponse?> =
        runCatching {
            // Forced when either the pending flag or the caller asks for it; the flag is cleared
            // after being read, so it affects only this one call.
            val force = refreshRequested || forceRefresh

            if (refreshRequested) {
                refreshRequested = false
            }

            // The expiry predicate decides whether a cached response is still usable, and
            // GsonParser turns cached text back into the response type.
            ConditionalCacheCall(
                newsApi.getLocalRegions(),
                CacheExpiryPredicate(
                    force = force,
                    unit = TimeUnit.DAYS,
                    duration = 1,
                ),
                false,
                GsonParser,
            )
                .awaitResponse()
                .also { response ->
                    if (response.isNetworkResponse()) {
                        // Logged only when the response came from the network, so cache hits
                        // produce no event.
                        SaLogger.logEvent(
                            event = "6203",
                            map =
                                mapOf(
                                    SaParamKey.REASON.key to reason,
                                ),
                        )
                    }
                }
                .body()
                .let { Result.success(it) }
        }.getOrElse {
            // Any exception thrown inside runCatching, including parse errors, is logged with a
            // reason of "failed_" plus the throwable's text.
            SaLogger.logEvent(
                event = "6203",
                map =
                    mapOf(
                        SaParamKey.REASON.key to "failed_$it",
                    ),
            )
            // Errors come back as a failed Result, while an unsuccessful HTTP response, whose body
            // is null, comes back as success(null).
            Result.failure(it)
        }


    /**
     * This path has no caching and no analytics logging.
     */
    suspend fun getLocalRegions(): Result<LocalRegionsResponse?> =
        if (developerRepository.getReadConfig().fakeRecommendLocalNews) {
            Result.success(
                LocalRegionsResponse(listOf(LocalRegionResponse(id = "en-US_los-angeles", name = "Los Angeles"))),
            )
        } else {
            runCatching {
                Result.success(newsApi.getLocalRegionsRecommended().awaitResponse().body())
            }.getOrElse { Result.failure(it) }
        }

    /**
     * The anonymous TypeToken subclass keeps the full generic type for Gson.
     */
    private object GsonParser : (String) -> LocalRegionsResponse? {
        override fun invoke(text: String) =
            Gson().fromJson<LocalRegionsResponse>(text, object : TypeToken<LocalRegionsResponse>() {}.type)
    }

    /**
     * An example for a one-day duration: a response received 25 hours ago (90,000,000 ms) is past
     * 86,400,000 ms and counts as expired, while one received 2 hours ago does not.
     */
    private class CacheExpiryPredicate(
        private val force: Boolean,
        private val unit: TimeUnit,
        private val duration: Long,
    ) : (Response<LocalRegionsResponse>) -> Boolean {
        /**
         * Returns true when forced, or when the time since the response was received has reached
         * the duration; abs also treats a receive time in the future as expired once the gap is
         * large enough.
         */
        override fun invoke(response: Response<LocalRegionsResponse>): Boolean =
            force || abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(duration)
    }

    private companion object
}
