/*
 * Supplies election screens with paged sections, paged articles and shared selection state.
 * Section lists come from a Pager over the inner ElectionPagingSource, which loads a summary first
 * and then fetches six-item candidate windows using a cursor, start index and running page number
 * taken from that summary. Article results come from a separate paging source whose loaded
 * profiles are re-emitted on a background scope into the shared flow that observeSelection
 * returns. Visibility per election is written and read through the local data source.
 */
package com.samsung.android.app.spage.news.data.specialevent.election.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.news.NewsCurationQueryBuilder
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionPagingSource as CandidateProfilePagingSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionDataSource
import com.samsung.android.app.spage.news.data.specialevent.election.datasource.ElectionRemoteDataSource
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.articleCount
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.KoinComponent

/**
 * Remote calls feed the pagers, the local source holds visibility flags, and the dispatcher backs
 * the scope used to emit profiles.
 */
internal class ElectionRepositoryImpl(
    private val remoteDataSource: ElectionRemoteDataSource,
    private val localDataSource: ElectionDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ElectionRepository,
    KoinComponent {
    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "ElectionDataRepositoryImpl" }
    }

    /**
     * Created on first use from the injected dispatcher; nothing in this class cancels it.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(dispatcher)
    }
    private var currentPage = 1

    /**
     * No replay and no buffer, so an emit waits for current subscribers, and a profile emitted
     * while none are collecting is dropped.
     */
    private val candidateEvents = MutableSharedFlow<CandidateProfileData>()

    /**
     * Only marks the election as visible in local storage; no network request is made here.
     */
    override suspend fun fetchElection(electionId: String?) {
        localDataSource.setElectionVisible(electionId, true)
    }

    /**
     * One section page per load with two pages prefetched; each new PagingSource gets a query map
     * whose null values are replaced by empty strings.
     */
    override fun observeElections(): Flow<PagingData<SectionItem>> =
        Pager(
            config =
                PagingConfig(
                    pageSize = 1,
                    prefetchDistance = 2,
                    enablePlaceholders = false,
                ),
            pagingSourceFactory = {
                ElectionPagingSource { NewsCurationQueryBuilder.buildQueryMap().mapValues { it.value.orEmpty() } }
            },
        ).flow

    /**
     * Each profile reported by the paging source is emitted through launch, so the paging load
     * returns without waiting on subscribers.
     */
    override fun observeResults(
        profileId: String,
        electionId: String?,
    ): Flow<PagingData<ArticleData>> =
        Pager(
            config =
                PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 10,
                    enablePlaceholders = false,
                    initialLoadSize = 30,
                ),
            pagingSourceFactory = {
                CandidateProfilePagingSource(profileId, electionId) { profile ->
                    // Forward each loaded profile to the selection flow
                    scope.launch { observeSelection().emit(profile) }
                }
            },
        ).flow

    override fun observeCandidate(profileId: String): Flow<Boolean> = localDataSource.observeElection(profileId)

    /**
     * Returns the backing flow itself, so callers can also emit into it.
     */
    override fun observeSelection(): MutableSharedFlow<CandidateProfileData> = candidateEvents

    /**
     * Cursor state lives in this instance, and the Pager builds a fresh instance on refresh, so
     * startIndex, pageNumber and rcuCursor start from their defaults again.
     */
    inner class ElectionPagingSource(
        private val queryMapGetter: suspend () -> Map<String, String>,
    ) : PagingSource<Int, SectionItem>(),
        KoinComponent {
        private var startIndex = 0
        private var pageNumber = 0
        private var rcuCursor = ""
        private val logger: DebugLog by lazy {
            DebugLog().apply { tag = "ElectionPagingSource" }
        }

        /**
         * A null refresh key makes every refresh start at page 1, where the summary sets the
         * cursor state again.
         */
        override fun getRefreshKey(state: PagingState<Int, SectionItem>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SectionItem> {
            val page = params.key ?: 1

            val result = fetchPage(page)

            return if (result is NewsContentResult.Success && result.data != null) {
                val data = result.data ?: return LoadResult.Error(result.error ?: Throwable("result is null"))
                // A summary that opened a MoreStories cursor is never treated as the last page, so
                // page 2 is still requested even if the server flags endOfList.
                val endOfList = if (page == 1 && rcuCursor.isNotEmpty()) false else data.endOfList
                val algoId = data.algoId
                val countryCode = data.countryCode
                val languageCode = data.languageCode
                logger.d("load page:$page key:${params.key} endOfList:$endOfList algoId:$algoId countryCode:$countryCode languageCode:$languageCode")
                // Paging only moves forward: prevKey is null and each key is one more than the
                // page just loaded.
                LoadResult.Page(
                    data = data.sections,
                    prevKey = null,
                    nextKey = if (endOfList) null else page + 1,
                )
            } else {
                // Covers failures and successes without data; a missing error becomes a generic
                // Throwable.
                LoadResult.Error(result.error ?: Throwable("result is null"))
            }
        }

        /**
         * Page 1 and later pages use different endpoints; the state set by the summary drives
         * every later request.
         */
        private suspend fun fetchPage(page: Int): NewsContentResult<CurationData> {
            if (page == 1) {
                currentPage = 1
            }

            val queryMap = queryMapGetter()

            val result =
                if (page == 1) {
                    val result = remoteDataSource.fetchSummary(page = page, queryMap = queryMap)
                    val rcuCursorSection = result.data?.sections?.firstOrNull()
                    // State is captured only when the first section is MoreStories; otherwise the
                    // earlier cursor values stay as they are.
                    if (result.data != null && rcuCursorSection != null && rcuCursorSection.sectionType == moreStoriesType) {
                        rcuCursor = rcuCursorSection.rcuId ?: ""
                        logger.d("totalArticleCount : ${result.data?.totalArticleCount}")
                        // Example: a summary with totalArticleCount 12 and a first section of 4
                        // articles sets startIndex 12 and pageNumber 4, so page 2 asks for 12 to
                        // 18 with pageNumber 5.
                        startIndex = result.data?.totalArticleCount ?: 0
                        pageNumber = rcuCursorSection.articleCount
                    }
                    result
                } else {
                    val endIndex = startIndex + 6
                    logger.d("startIndex : $startIndex, endIndex : $endIndex")
                    val result =
                        remoteDataSource.fetchCandidates(
                            startIndex = startIndex,
                            endIndex = startIndex + 6,
                            sectionType = moreStoriesType.value,
                            rcuCursor = rcuCursor,
                            pageNumber = pageNumber + 1,
                            queryMap = queryMap,
                        )
                    // The window moves by 6 only when the request succeeds, so a retried page asks
                    // for the same range. For example, 12 to 18 becomes 18 to 24 after a success.
                    if (result is NewsContentResult.Success && result.data != null) {
                        startIndex += 6
                    }
                    val rcuCursorSection = result.data?.sections?.getOrNull(0)
                    // This runs whether or not the request succeeded, adding 0 when there are no
                    // sections; continuing the example, a first section of 6 articles moves
                    // pageNumber from 4 to 10.
                    pageNumber += rcuCursorSection?.articleCount ?: 0
                    result
                }

            val size = result.data?.sections?.size
            logger.i("getContent result[$size]: $result")
            return result
        }
    }

    companion object {
        /**
         * Marks the section that carries the cursor and is sent as sectionType in candidate
         * requests.
         */
        private val moreStoriesType = SectionType.MoreStories
    }
}
