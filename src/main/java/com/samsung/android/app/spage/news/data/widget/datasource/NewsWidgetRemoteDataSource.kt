/*
 * Loads news widget data through Retrofit, wrapping each call in a conditional cache that either
 * reuses a stored response or goes to the network. getNews and getPersonalizedNews build the API
 * call and pass it to fetchCached. fetchCached awaits the response, records whether it came from
 * the network, and packs the body or any thrown error into a WidgetPayload.
 */
package com.samsung.android.app.spage.news.data.widget.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetRemoteResponse
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.awaitResponse
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/** Retrofit/API based [WidgetNewsDataSource] implementation. */
class NewsWidgetRemoteDataSource : WidgetNewsDataSource, KoinComponent {
    private val logger by lazy { DebugLog().apply { setTag("NewsWidget-RemoteDataSource") } }
    private val newsApi by inject<NewsApiService>()

    suspend fun fetchCached(
        call: Call<NewsWidgetRemoteResponse>,
        maxAgeHours: Long,
        forceRemote: Boolean,
    ): WidgetPayload {
        var fromNetwork = false
        // runCatching turns any exception thrown while awaiting the call into a failed Result, so
        // callers always get a payload; in that case fromNetwork stays false.
        val response = runCatching {
            // The age check uses the absolute difference, so a receive time in the future can also
            // trigger a refetch. For example, maxAgeHours 3 gives a limit of 10,800,000 ms.
            val unit = TimeUnit.HOURS
            // Refetch when forced or when the cached response is older than the allowed age
            val cachedResponse = ConditionalCacheCall(
                call,
                { forceRemote || abs(it.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= unit.toMillis(maxAgeHours) },
                true,
                { Gson().fromJson<NewsWidgetRemoteResponse>(it, object : TypeToken<NewsWidgetRemoteResponse>() {}.type) },
            ).awaitResponse()
            fromNetwork = cachedResponse.isNetworkResponse()
            // A null body still counts as success here, so callers must handle a null value.
            Result.success(cachedResponse.body())
        }.getOrElse { Result.failure(it) }
        return WidgetPayload(response, fromNetwork)
    }

    override suspend fun getNews(
        type: Int,
        region: String,
        maxAgeHours: Long,
        forceRemote: Boolean,
    ): WidgetPayload {
        return fetchCached(
            newsApi.getNewsWidgetNews(0, type, region),
            maxAgeHours = maxAgeHours,
            forceRemote = forceRemote,
        )
    }

    override suspend fun getPersonalizedNews(
        type: Int,
        region: String,
        userId: String,
        subId: String,
        maxAgeHours: Long,
        forceRemote: Boolean,
    ): WidgetPayload {
        return fetchCached(
            newsApi.getNewsWidgetPersonalizedNews(0, type, region, userId, subId),
            maxAgeHours = maxAgeHours,
            forceRemote = forceRemote,
        )
    }
}
