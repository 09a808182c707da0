/*
 * Fetches the edition list from the config API. The Retrofit call is wrapped in
 * ConditionalCacheCall, with an expiry check and a Gson parser. runCatching turns any exception
 * thrown while building or awaiting the call into a failed Result. A response that arrives but has
 * no body still gives a successful Result holding null.
 */
package com.samsung.android.app.spage.news.data.edition.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionsResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import retrofit2.awaitResponse
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class EditionRemoteDataSource : KoinComponent {
    private val webServerConfig: ConfigApi by inject()

    suspend fun fetchEditions(
        screenWidth: String, screenHeight: String, version: String, carrierId: String,
        brandId: String, cacheTimeout: Int, ogpLanguage: String, userId: String
    ): Result<NewsEditionsResponse?> = runCatching {
        val call = webServerConfig.getEditions(
            screenWidth, screenHeight, version, carrierId,
            brandId, cacheTimeout, ogpLanguage, userId
        )
        // Cached responses older than one day are refreshed
        ConditionalCacheCall(call, CacheExpiryCheck(false, TimeUnit.DAYS, 1L), false, ResponseParser)
            .awaitResponse()
            .body()
    }

    /**
     * The anonymous subclass keeps the generic type, so Gson gets the full NewsEditionsResponse
     * type.
     */
    private class EditionsResponseType : TypeToken<NewsEditionsResponse>()

    /**
     * This is passed to ConditionalCacheCall as the function that turns a raw response string into
     * the response object.
     */
    private object ResponseParser : (String) -> NewsEditionsResponse? {
        override fun invoke(response: String): NewsEditionsResponse? {
            return Gson().fromJson(response, EditionsResponseType().type)
        }
    }

    private class CacheExpiryCheck(
        private val force: Boolean, private val unit: TimeUnit, private val duration: Long
    ) : (Response<*>) -> Boolean {
        /**
         * Returns true when forced or when the response is at least the duration old. With DAYS
         * and 1, a response received 25 hours ago is 90,000,000 ms ≥ 86,400,000 ms, so it returns
         * true. abs makes a timestamp in the future count by its distance as well.
         */
        override fun invoke(response: Response<*>): Boolean {
            return force || abs(
                response.raw().receivedResponseAtMillis - System.currentTimeMillis()
            ) >= unit.toMillis(duration)
        }
    }
}
