/*
 * Builds cache-aware calls for two news list endpoints. Each wraps a request from the injected
 * NewsApiService in a ConditionalCacheCall, together with a staleness check on the cached response
 * and a parser object. Both methods pass 0 as the first argument and forward page and
 * blockedPublishers unchanged. They differ only in the endpoint called and the parser used. Each
 * parser turns a raw JSON body string into an ExternalClientNewsListResponse with Gson.
 */
package com.samsung.android.app.spage.news.data.newsprovider.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.newsprovider.entity.ExternalClientNewsListResponse
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class NewsListDataSource : KoinComponent {

    private val newsApi: NewsApiService by inject()

    fun fetchNewsList(page: Int, blockedPublishers: String): Call<ExternalClientNewsListResponse> {
        // abs makes the age check symmetric, so a receive time that lies ahead of the device clock
        // also counts. For example, a response received 61 minutes away from now gives 3,660,000
        // ms, which is above the 3,600,000 ms limit.
        return ConditionalCacheCall(
            newsApi.getWeatherAppNews(0, page, blockedPublishers),
            // A new request is made once the cached response is at least an hour old
            { response: Response<ExternalClientNewsListResponse> ->
                abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= TimeUnit.HOURS.toMillis(1L)
            },
            false,
            NewsListJsonParser
        )
    }

    fun fetchLatestNewsList(
        page: Int,
        blockedPublishers: String
    ): Call<ExternalClientNewsListResponse> {
        return ConditionalCacheCall(
            newsApi.getWeatherWidgetNews(0, page, blockedPublishers),
            // A new request is made once the cached response is at least an hour old
            { response: Response<ExternalClientNewsListResponse> ->
                abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis()) >= TimeUnit.HOURS.toMillis(1L)
            },
            false,
            SecondaryNewsListJsonParser
        )
    }

    object NewsListJsonParser :
        (String) -> ExternalClientNewsListResponse {

        override fun invoke(responseBodyString: String): ExternalClientNewsListResponse {
            // A new Gson instance is built on every call. The anonymous TypeToken subclass
            // supplies the full generic type to fromJson.
            return Gson().fromJson(responseBodyString, NewsListTypeToken().type)
        }

        private class NewsListTypeToken :
            TypeToken<ExternalClientNewsListResponse>(){}
    }

    object SecondaryNewsListJsonParser :
        (String) -> ExternalClientNewsListResponse {

        override fun invoke(responseBodyString: String): ExternalClientNewsListResponse {
            return Gson().fromJson(responseBodyString, SecondaryNewsListTypeToken().type)
        }

        private class SecondaryNewsListTypeToken :
            TypeToken<ExternalClientNewsListResponse>()
    }
}
