/*
 * Loads pages of a candidate profile's articles for Jetpack Paging, keyed by item offset. Each
 * load calls ElectionRemoteDataSource with key and key + loadSize as bounds, along with values
 * read from Koin-injected repositories. It passes any returned profile to onProfileDataUpdated and
 * converts the articles that have a newsUrl into ArticleData. Positions come from the running
 * loadedCount. Paging only moves forward: prevKey is always null, and a refresh restarts from
 * offset 0.
 */
package com.samsung.android.app.spage.news.data.specialevent.election.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.NewsArticleResponse
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileDetailResponse
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ElectionPagingSource(
    private val profileId: String,
    private val sectionId: String?,
    private val onProfileDataUpdated: (CandidateProfileData) -> Unit,
) : PagingSource<Int, ArticleData>(),
    KoinComponent {

    private val logger by lazy { DebugLog().apply { tag = "CandidateProfilePagingSource" } }

    private val electionApi: ElectionRemoteDataSource by inject()
    private val accountManager: AccountRepository by inject()
    private val freeServerRepository: FreeServerRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val publisherRepository: PublisherRepository by inject()
    /**
     * These custom getters re-read their values on every access, so each load uses the current
     * values and nothing is captured at construction.
     */
    private val freeServerToken get() = freeServerRepository.getServerUrl()
    private val languageCode2 get() = accountManager.getUserEmail()
    private val countryCode2 get() = systemRepository.getCountryCode()

    /**
     * This counts the items emitted by all loads of this instance so far. It is never reset, so
     * item positions keep increasing across pages.
     */
    private var loadedCount = 0

    /**
     * This tells Paging that the same key may be loaded more than once, which stops it from
     * raising an error when a key repeats.
     */
    override val keyReuseSupported: Boolean
        get() = true

    /**
     * Returning null makes a refresh load with a null key, which load turns into offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ArticleData>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArticleData> {
        val key = params.key ?: 0

        // This runs before every request, and its return value is passed as the reqId argument.
        val reqId = publisherRepository.clearCache()

        val result =
            electionApi.fetchElectionResults(profileId, freeServerToken, key, key + params.loadSize, reqId, languageCode2, countryCode2, sectionId)
        // The profile callback fires for any response that carries a profile, before the result
        // type is checked, so it can run once per page.
        val data = (result.data as CandidateProfileDetailResponse?).also {
            it?.profile?.let { data ->
                onProfileDataUpdated(data)
            }
        }

        return when (result) {
            is NewsContentResult.Success<*> -> {
                // A success that has no body becomes an error page instead of an empty page.
                if (data == null) {
                    return LoadResult.Error(Throwable("response.data is null"))
                }

                with(data) {
                    val logMessage =
                        "load page:$key key:${params.key} endOfList:$endOfList algoId:$algoId countryCode:$countryCode languageCode:$languageCode"

                    logger.d(logMessage)
                }

                // Articles without a newsUrl are dropped before indexing, so positions count only
                // kept items. For example, a first page that keeps 3 items gets positions 1 to 3,
                // and the next page starts at 4.
                data.articles
                    ?.filter { !it.newsUrl.isNullOrEmpty() }
                    ?.mapIndexed { index, newsArticleResponse -> toArticleData(newsArticleResponse, data, loadedCount + index + 1) }
                    ?.also {
                        logger.d("filtered data size: ${it.size}")
                        // The counter advances only by the items that were kept, not by loadSize.
                        loadedCount += it.size
                    }?.let { items ->
                        LoadResult.Page(
                            data = items,
                            prevKey = null,
                            nextKey = if (data.endOfList == true || data.articles.isNullOrEmpty()) null else key + params.loadSize,
                        )
                    } ?: LoadResult.Error(Throwable("articles is null"))
            }

            else -> LoadResult.Error(Throwable("response.data is null"))
        }
    }

    /**
     * This maps one article using the page-level detail. Section fields, slotType, algoId and
     * rcuId come from the detail response, and the remaining fields come from the article. Missing
     * strings become empty strings.
     */
    fun toArticleData(response: NewsArticleResponse, detail: CandidateProfileDetailResponse, locationId: Int): ArticleData = with(response) {
        ArticleData(
            contentType = contentType,
            contentId = contentId,
            title = title,
            description = description,
            imageUrl = imageUrl,
            publisher = publisher,
            publisherId = publisherId,
            publisherLogo = publisherLogo.orEmpty(),
            themeColor = themeColor.orEmpty(),
            publishedTime = publishedTime,
            adType = if (response.adType == AdType.Sponsored.value) AdType.Sponsored else AdType.Undefined,
            templateType = TemplateType.NONE,
            newsType = newsType.orEmpty(),
            category = category.orEmpty(),
            newsUrl = newsUrl.orEmpty(),
            rssUrl = rssUrl.orEmpty(),
            regionId = regionId.orEmpty(),
            sectionId = detail.sectionId.orEmpty(),
            sectionName = detail.sectionName.orEmpty(),
            sectionType = SectionTypeMapper.parseSectionType(detail.sectionType, ""),
            slotType = detail.sectionType,
            urecaIds =
            UrecaIds(
                algoId = detail.algoId.orEmpty(),
                rcuId = detail.rcuId.orEmpty(),
                testId = testId.orEmpty(),
                segmentId = segmentId.orEmpty(),
                loopBack = loopBack.orEmpty(),
            ),
            itemPosition = locationId,
        )
    }
}
