/*
 * Fetches notification briefing news through the Koin-injected NewsApiService and returns the
 * response body wrapped in a Result.
 */
package com.samsung.android.app.spage.news.data.briefing.datasource

import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.category.entity.NotificationNewsResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.awaitResponse

class BriefingRemoteDataSource : KoinComponent {

    private val newsApi: NewsApiService by inject()

    suspend fun fetchBriefing(
        serverUrl: String,
        briefingType: String,
        freeServerKey: String,
        country: String,
    ): Result<NotificationNewsResponse?> = runCatching {
        // awaitResponse returns a Response even for HTTP error codes, so those give success with a
        // null body; only thrown errors, such as network failures, become failure.
        newsApi.getNotificationBriefingNews(
            dtm = serverUrl,
            type = briefingType,
            gi = freeServerKey,
            hi = country,
        ).awaitResponse().body()
    }
}
