package com.samsung.android.app.spage.news.data.specialevent.election.datasource

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.deserializer.ItemPositionCounter
import com.samsung.android.app.spage.news.data.api.news.deserializer.SectionDataMapper
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileDetailResponse
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentException
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import com.samsung.android.app.spage.newtrofit.RetryCall
import com.samsung.android.app.spage.newtrofit.ktx.awaitResponse
import retrofit2.HttpException

internal class ElectionRemoteDataSourceImpl(
    private val api: NewsApiService,
) : ElectionRemoteDataSource {
    private val logger by lazy { createLogger() }

    override suspend fun fetchElectionResults(
        cpId: String?,
        language: String?,
        page: Int?,
        count: Int?,
        cursor: String?,
        countryCode: String?,
        appVersion: String?,
        deviceId: String?,
    ): NewsContentResult<CandidateProfileDetailResponse> {
        logger.i("getCandidateProfileNews cpId:$cpId")
        // runCatching also catches CancellationException, so a cancelled coroutine returns an
        // Error result here instead of the cancellation propagating.
        return runCatching {
            // shouldRetry accepts every failure and delayMillis is 0, so attempts repeat back to
            // back.
            RetryCall(
                call =
                    api.getCandidateProfileNews(
                        cpId = cpId,
                        language = language,
                        page = page,
                        count = count,
                        cursor = cursor ?: "",
                        countryCode = countryCode,
                        appVersion = appVersion,
                        deviceId = deviceId,
                    ),
                maxRetries = 2,
                delayMillis = 0L,
                shouldRetry = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                // Only exactly 200 counts as success; any other code, including other 2xx such as
                // 204, becomes an HttpException error.
                if (response.code() == HTTP_OK) {
                    if (body != null) {
                        NewsContentResult.Success(body)
                    } else {
                        NewsContentResult.Error(NewsContentException("Empty Content"))
                    }
                } else {
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            logger.e("failed: $e")
            // Non-local return: a thrown failure leaves the function here with its own exception,
            // not the default below.
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getCandidateProfileNews failed")))
    }

    override suspend fun fetchCandidates(
        startPage: Int,
        pageSize: Int,
        electionId: String?,
        locale: String?,
        startPosition: Int,
        options: Map<String, String>?,
    ): NewsContentResult<CurationData> {
        logger.i("getElectionArticleList ")
        return runCatching {
            RetryCall(
                call =
                    api.getElectionSectionNews(
                        startPage,
                        pageSize,
                        locale,
                        electionId,
                        options,
                    ),
                maxRetries = 2,
                delayMillis = 0L,
                shouldRetry = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                if (response.code() == HTTP_OK) {
                    val curationData =
                        body?.let {
                            SectionDataMapper.toCurationData(
                                it,
                                pageSize,
                                ItemPositionCounter(startPosition),
                            )
                        }
                    // A null body and a body whose sections are empty both become an "Empty
                    // Content" error, never a Success.
                    if (curationData?.sections?.isNotEmpty() == true) {
                        NewsContentResult.Success(curationData)
                    } else {
                        NewsContentResult.Error(NewsContentException("Empty Content"))
                    }
                } else {
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            logger.e("failed: $e")
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getElectionNews failed")))
    }

    override suspend fun fetchSummary(
        pageNumber: Int,
        options: Map<String, String>?,
    ): NewsContentResult<CurationData> {
        logger.i("getElectionNews pn:$pageNumber")
        return runCatching {
            RetryCall(
                call =
                    api.getElectionNews(
                        pageNumber = pageNumber,
                        options = options,
                    ),
                maxRetries = 2,
                delayMillis = 0L,
                shouldRetry = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                if (response.code() == HTTP_OK) {
                    // Unlike the other fetches, a null body here gives Empty rather than an Error.
                    body?.let { NewsContentResult.Success(it) } ?: NewsContentResult.Empty()
                } else {
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            logger.e("failed: $e")
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getElectionNews failed")))
    }

    private companion object {
        private const val HTTP_OK = 200

        /**
         * Built lazily, on the first log call.
         */
        private fun createLogger(): DebugLog =
            DebugLog().apply {
                tag = "ElectionRemoteDataSource"
            }
    }
}
