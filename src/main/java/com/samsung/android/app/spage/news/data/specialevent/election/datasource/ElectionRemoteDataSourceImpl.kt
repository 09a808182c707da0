/*
 * Fetches election content (candidate profile news, election section article lists and summary
 * pages) through NewsApiService and turns each HTTP response into a NewsContentResult. All three
 * fetches follow the same path. Null arguments become empty strings, the call is wrapped in
 * RetryCall with maxRetries of 2, and the response is awaited. Status 200 with a usable body then
 * becomes Success, and anything else becomes Error or Empty. Thrown failures other than
 * cancellation are logged and returned as Error, and the only state kept between calls is the
 * lazily built logger.
 */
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
import kotlin.coroutines.cancellation.CancellationException

internal class ElectionRemoteDataSourceImpl(
    private val api: NewsApiService,
) : ElectionRemoteDataSource {
    /**
     * Built on first use, so the DebugLog and its tag are created only when a fetch first logs.
     */
    private val logger by lazy { createLogger() }

    override suspend fun fetchElectionResults(
        cpid: String?,
        dtm: String?,
        sidx: Int?,
        eidx: Int?,
        bp: String?,
        gi: String?,
        hi: String?,
        rcuId: String?,
    ): NewsContentResult<CandidateProfileDetailResponse> {
        // Logged before the request starts, so it appears even when every attempt later fails.
        logger.i("getCandidateProfileNews cpId:$cpid")
        // runCatching also catches CancellationException; it is rethrown below so cancellation
        // propagates to the caller.
        return runCatching {
            // predicate accepts every failure and retryInterval is 0, so attempts repeat back to
            // back.
            RetryCall(
                call =
                    api.getCandidateProfileNews(
                        cpid = cpid.orEmpty(),
                        dtm = dtm.orEmpty(),
                        sidx = sidx,
                        eidx = eidx,
                        bp = bp ?: "",
                        gi = gi.orEmpty(),
                        hi = hi.orEmpty(),
                        rcuId = rcuId.orEmpty(),
                    ),
                maxRetries = 2,
                retryInterval = 0L,
                predicate = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                // Only an exact 200 counts as success, so a 204 or other 2xx status takes the
                // HttpException branch like a 500 would.
                if (response.code() == HTTP_OK) {
                    if (body != null) {
                        NewsContentResult.Success(body)
                    } else {
                        // Here a 200 with a null body is treated as an error, unlike fetchSummary,
                        // which returns Empty for the same case.
                        NewsContentResult.Error(NewsContentException("Empty Content"))
                    }
                } else {
                    // HttpException wraps the whole non-200 response, so callers can read its
                    // status code and error body.
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            logger.e("failed: $e")
            // onFailure is inline, so this return leaves the whole function with an Error holding
            // the original throwable, and the chain below is not reached on failure.
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getCandidateProfileNews failed")))
    }

    override suspend fun fetchCandidates(
        startIndex: Int,
        endIndex: Int,
        sectionType: String?,
        rcuCursor: String?,
        pageNumber: Int,
        queryMap: Map<String, String>?,
    ): NewsContentResult<CurationData> {
        // Unlike the other fetches, this log line records none of the request arguments.
        logger.i("getElectionArticleList ")
        return runCatching {
            RetryCall(
                call =
                    api.getElectionSectionNews(
                        startIndex,
                        endIndex,
                        rcuCursor.orEmpty(),
                        sectionType.orEmpty(),
                        queryMap.orEmpty(),
                    ),
                maxRetries = 2,
                retryInterval = 0L,
                predicate = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                if (response.code() == HTTP_OK) {
                    val curationData =
                        body?.let {
                            // The mapper gets endIndex and an ItemPositionCounter seeded with
                            // pageNumber, while startIndex only goes to the request.
                            SectionDataMapper.toCurationData(
                                it,
                                endIndex,
                                ItemPositionCounter(pageNumber),
                            )
                        }
                    // Success needs a non-null body, non-null mapped data and at least one
                    // section. For example, a 200 whose body maps to zero sections yields
                    // Error("Empty Content").
                    if (curationData?.sections?.isNotEmpty() == true) {
                        NewsContentResult.Success(curationData)
                    } else {
                        NewsContentResult.Error(NewsContentException("Empty Content"))
                    }
                } else {
                    // Non-200 responses are reported with the response attached rather than being
                    // mapped.
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            logger.e("failed: $e")
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getElectionNews failed")))
    }

    override suspend fun fetchSummary(
        page: Int,
        queryMap: Map<String, String>?,
    ): NewsContentResult<CurationData> {
        // Only the page number is logged, and the query map contents are left out.
        logger.i("getElectionNews pn:$page")
        return runCatching {
            RetryCall(
                call =
                    api.getElectionNews(
                        pn = page,
                        extraParams = queryMap.orEmpty(),
                    ),
                maxRetries = 2,
                retryInterval = 0L,
                predicate = { true },
            ).awaitResponse().let { response ->
                val body = response.body()
                if (response.code() == HTTP_OK) {
                    // A 200 with no body yields Empty instead of an Error, so callers of this
                    // fetch must handle three outcomes.
                    body?.let { NewsContentResult.Success(it) } ?: NewsContentResult.Empty()
                } else {
                    NewsContentResult.Error(HttpException(response))
                }
            }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            // Reached for network, parsing or mapping exceptions thrown inside runCatching, after
            // the retries have run.
            logger.e("failed: $e")
            return NewsContentResult.Error(e)
        }.getOrDefault(NewsContentResult.Error(NewsContentException("getElectionNews failed")))
    }

    private companion object {
        /**
         * Compared with response.code() in each fetch to separate success from HTTP errors.
         */
        private const val HTTP_OK = 200

        private fun createLogger(): DebugLog =
            DebugLog().apply {
                // Each message from this class carries this tag, whichever fetch logged it.
                tag = "ElectionRemoteDataSource"
            }
    }
}
