package com.samsung.android.app.spage.news.data.today.datasource

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentException
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import com.samsung.android.app.spage.newtrofit.RetryCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import retrofit2.HttpException

/**
 * Today news remote source: loads curation news with retry and maps the response to [NewsContentResult].
 */
class NewsRemoteDataSource(private val api: NewsApiService) : TodayNewsDataSource {

    private val log by lazy {
        DebugLog().apply { setName("NewsRemoteDataSource") }
    }

    /**
     * Every failure is caught and returned as NewsContentResult.Error, so callers get a result
     * instead of an exception.
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun fetchTodayNews(
        curationType: CurationType?,
        displayContentTypes: String?,
        page: Int,
        hashedOaid: String?,
        countryCode: String?,
        languageCode: String?,
        gaidCohort: String?,
        debug: String?,
        debugSource: String?,
        taboolaUserId: String?,
        isNeededContext: Boolean,
    ): NewsContentResult {
        return try {
            Log.i(
                log.getTag(),
                log.getPrefix() + LogUtils2.format(
                    "getCurationNews dtm:${displayContentTypes} pn:${page} " +
                            "ct:${curationType} ${isNeededContext}",
                    0
                )
            )
            // The request goes through RetryCall and is then awaited, and only its final outcome
            // is mapped below.
            val response = RetryCall(
                api.getCurationNews(
                    TodayPathUtils.toPath(curationType),
                    displayContentTypes,
                    page,
                    hashedOaid,
                    countryCode,
                    languageCode,
                    gaidCohort,
                    debug,
                    debugSource,
                    taboolaUserId,
                    isNeededContext,
                ),
                2,
                0L,
            ) { true }.awaitResponse()
            val body = response.a()
            // Success needs both the 200 check and a non-null body. A 200 with no body becomes an
            // "Empty Content" error, which the paging source turns into NewsUnknownException.
            if (response.b() == 200) {
                if (body != null) NewsContentResult.Success(body)
                else NewsContentResult.Error(NewsContentException("Empty Content"))
            } else {
                // Any other status is wrapped in HttpException, and the paging source maps that to
                // NewsHttpException.
                NewsContentResult.Error(HttpException(response))
            }
        } catch (e: Throwable) {
            // Exceptions from building, retrying or awaiting the call are logged here and returned
            // as Error.
            Log.e(log.getTag(), log.getPrefix() + LogUtils2.format("failed: $e", 0))
            NewsContentResult.Error(e)
        }
    }
}
