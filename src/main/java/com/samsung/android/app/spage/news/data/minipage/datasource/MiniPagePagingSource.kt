/*
 * Loads articles for a single mini-page section from the remote source, page by page, for the
 * Android paging library. Each key is a start offset into the remote list, and each load requests
 * the range from that offset to offset + 20. Every request also carries the section ids, the
 * blocked publishers, and the server URL, account email and user id, which are read once when the
 * source is built. Articles without a news URL are dropped. The rest are numbered from a running
 * itemCount that carries over between loads of the same instance. Paging only goes forward:
 * prevKey and the refresh key are both null.
 */
package com.samsung.android.app.spage.news.data.minipage.datasource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MiniPagePagingSource(
    private val sectionType: String,
    private val categoryId: String?,
    private val publisherId: String?,
    private val localId: String?,
    private val trendingTopicsId: String?,
    private val blockedPublishers: String
) : PagingSource<Int, ArticleData>(), KoinComponent {
    /**
     * Running total of articles returned in successful pages. It gives each article a 1-based
     * position that continues across pages.
     */
    private var itemCount = 0
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "MiniPagePagingSource" } }
    val remoteDataSource: MiniPageRemoteDataSource by inject()
    private val accountRepository: AccountRepository by inject()
    private val freeServerRepository: FreeServerRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    /**
     * These three values are fixed for the life of this instance, so a new source is needed to
     * pick up changes.
     */
    private val freeServer: String = freeServerRepository.getServerUrl()
    private val accountId: String = accountRepository.getUserEmail()
    private val system: String = systemRepository.getUserId()

    /**
     * Lets the paging library load the same key more than once without rejecting it.
     */
    override val keyReuseSupported: Boolean = true


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArticleData> {
        // The first load, or a refresh with a null key, starts at offset 0.
        val start: Int = params.key ?: 0

        val page = 20
        Log.d(logger.tag, logger.prefix + LogUtils2.format("load - blocked publishers: $blockedPublishers", 0))
        Log.d(logger.tag, logger.prefix + LogUtils2.format("load - startKey: $start", 0))
        // The end bound is start + page. For example, start 40 requests 40 to 60.
        remoteDataSource.fetchSectionResponse(
            freeServer,
            start,
            start + page,
            sectionType,
            categoryId,
            publisherId,
            localId,
            trendingTopicsId,
            blockedPublishers,
            accountId,
            system
        )
            .getOrNull()
            .let { response ->
                val endOfList = response?.endOfList
                val articles = response?.articles
                // A failed fetch (getOrNull gives null) or a missing articles list becomes an
                // Error.
                if (response == null || articles == null) {
                    Log.e(logger.tag, logger.prefix + LogUtils2.format("articles are null, endOfList: $endOfList", 0))
                    return LoadResult.Error(Throwable("articles are null"))
                }
                // Positions continue the count. For example, with itemCount 20 and three kept
                // articles, the positions are 21, 22 and 23.
                val filtered: List<ArticleData> =
                    articles.filterNot { it.newsUrl.isNullOrEmpty() }.mapIndexed { index,
                                                                                   article ->
                        NewsArticleMapper.toArticleData(article, response, itemCount + index + 1)
                    }
                // An empty result before the end of the list is returned as an Error. That way
                // itemCount and the key do not move.
                val result: LoadResult<Int, ArticleData> = if (filtered.isEmpty() && endOfList != true) {
                    Log.e(logger.tag, logger.prefix + LogUtils2.format("filtered data is empty", 0))
                    LoadResult.Error(Throwable("filtered data is empty"))
                } else {
                    itemCount += filtered.size
                    // nextKey advances by the unfiltered articles.size, so dropped articles are
                    // not requested again. For example, at start 20 with 20 articles, 2 of them
                    // lacking a URL, the page holds 18 items, itemCount grows by 18 and nextKey is
                    // 40. When endOfList is true, nextKey is null and paging stops, even if the
                    // page is empty.
                    LoadResult.Page(
                        data = filtered,
                        prevKey = null,
                        nextKey = if (endOfList == true) null else start + articles.size
                    )
                }

                Log.d(
                    logger.tag,
                    logger.prefix + LogUtils2.format("filtered data size: ${filtered.size}, itemCount: $itemCount", 0)
                )
                return result
            }
    }

    /**
     * Refresh has no key, so it always restarts from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ArticleData>): Int? = null
}
