package com.samsung.android.app.spage.news.data.today.datasource

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentException
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import com.samsung.android.app.spage.newtrofit.RetryCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Today news remote source: loads curation news with retry and maps the response to [NewsContentResult].
 */
class NewsRemoteDataSource(private val api: NewsApiService) : TodayNewsDataSource {

    private val log by lazy {
        DebugLog().apply { setTag("NewsRemoteDataSource") }
    }

    /**
     * Every failure except cancellation is caught and returned as NewsContentResult.Error, so callers get a result
     * instead of an exception.
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun fetchTodayNews(
        mode: CurationType,
        countryCode: String,
        pageNumber: Int,
        categories: String,
        blockedCategories: String,
        publishers: String,
        blockedPublishers: String,
        localRegions: String,
        serverKey: String,
        deviceId: String,
        forceRefresh: Boolean,
    ): NewsContentResult<CurationData> {
        return try {
            Log.i(
                log.getTag(),
                log.getPrefix() + LogUtils2.format(
                    "getCurationNews dtm:${countryCode} pn:${pageNumber} " +
                            "ct:${mode} ${forceRefresh}",
                    0
                )
            )
            // The request goes through RetryCall and is then awaited, and only its final outcome
            // is mapped below.
            val response = RetryCall(
                api.getCurationNews(
                    TodayPathUtils.toPath(mode),
                    countryCode,
                    pageNumber,
                    categories,
                    blockedCategories,
                    publishers,
                    blockedPublishers,
                    localRegions,
                    serverKey,
                    deviceId,
                    forceRefresh,
                ),
                2,
                0L,
            ) { true }.awaitResponse()
            val body = response.body()
            // Success needs both the 200 check and a non-null body. A 200 with no body becomes an
            // "Empty Content" error, which the paging source turns into TodayStoreException.
            if (response.code() == 200) {
                if (body != null) NewsContentResult.Success(body)
                else NewsContentResult.Error(NewsContentException("Empty Content"))
            } else {
                // Any other status is wrapped in HttpException, and the paging source maps that to
                // TodayLoadException.
                NewsContentResult.Error(HttpException(response))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Exceptions from building, retrying or awaiting the call are logged here and returned
            // as Error.
            Log.e(log.getTag(), log.getPrefix() + LogUtils2.format("failed: $e", 0))
            NewsContentResult.Error(e)
        }
    }
}
