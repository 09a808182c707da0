/*
 * Fetches curated Today pages from the remote source, passing the user's follow and block lists,
 * and then post-processes the first page. Before the first For You page is fetched, the
 * today-enabled flag is cleared. The flag is set again only if that response contains a
 * DailyBriefing section. On successful first pages the EntryPoint section is removed and the first
 * remaining section type is saved locally. observeTodayPage does not call fetchTodayPage directly;
 * it builds a Pager whose pages come from CurationPagingSource.
 */
package com.samsung.android.app.spage.news.data.today.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.samsung.android.app.spage.common.ktx.collections.withoutIndex
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.today.datasource.CurationPagingSource
import com.samsung.android.app.spage.news.data.today.datasource.TodayNewsDataSource
import com.samsung.android.app.spage.news.data.today.datasource.TodayPreferenceSource
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.follow.repository.FollowSyncRepository
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult.Success
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CurationRepositoryImpl(private val remoteDataSource: TodayNewsDataSource, private val localDataSource: TodayPreferenceSource,) :
    TodayRemoteRepository, KoinComponent {

    private val logger: DebugLog by lazy { createLogger() }
    private fun createLogger(): DebugLog {
        return DebugLog().apply { tag = "NewsCurationRepository" }
    }

    private val freeServer: FreeServerRepository by inject()
    private val followRepository: FollowSyncRepository by inject()
    /**
     * The value sent as the country code is whatever freeServer.getServerUrl returns.
     */
    private fun getCountryCode(): String = freeServer.getServerUrl()
    /**
     * This reports the flag that updateForYouState clears and filterSections sets.
     */
    override fun isAvailable(): Boolean = localDataSource.isTodayEnabled()

    override suspend fun fetchTodayPage(
        curationType: CurationType,
        pageNumber: Int,
        hashedImei: String,
        forceRefresh: Boolean,
    ): NewsContentResult<CurationData> {
        val dtm = getCountryCode()
        val serverKey = freeServer.serverKey
        logger.d("getCurationContent: dtm[$dtm] pn[$pageNumber] [$serverKey]/[$hashedImei] p:$forceRefresh")

        // Follow and block lists are pulled on every page request, so each page reflects the
        // current follows.
        val follows = followRepository.pullFollows()
        logger.i("fc[${follows.followingCategories}] bc[${follows.blockedCategories}] fp[${follows.followingPublishers}] bp[${follows.blockedPublishers}] lr[${follows.localRegions}]")

        // The flag is cleared before the fetch, so a failed request or a first page without a
        // daily briefing leaves today disabled.
        updateForYouState(curationType, pageNumber)
        val result = remoteDataSource.fetchTodayNews(
            mode = curationType,
            countryCode = dtm,
            pageNumber = pageNumber,
            categories = follows.followingCategories,
            blockedCategories = follows.blockedCategories,
            publishers = follows.followingPublishers,
            blockedPublishers = follows.blockedPublishers,
            localRegions = follows.localRegions,
            serverKey = serverKey,
            deviceId = hashedImei,
            forceRefresh = forceRefresh,
        )
        logger.i("getCurationNews: p:$pageNumber N:(${result.data?.sections?.size}): $result")
        return filterSections(curationType, result, pageNumber)
    }

    /**
     * Loading starts when the UI comes within three sections of the loaded end. A null initialKey
     * leaves the first key to CurationPagingSource, and the factory creates a new source on each
     * invalidation.
     */
    override fun observeTodayPage(
        curationType: CurationType,
        hashedImei: String,
        forceRefresh: Boolean,
    ): Flow<PagingData<SectionItem>> = Pager(
        config = PagingConfig(
            pageSize = 1,
            prefetchDistance = 3,
            enablePlaceholders = false,
        ),
        initialKey = null,
        pagingSourceFactory = { CurationPagingSource(curationType, hashedImei, forceRefresh) },
    ).flow

    // Stores the type of the first section of the first page.
    fun updateSectionState(pageNumber: Int, result: CurationData) {
        // Pages after the first, or an empty section list, leave the previously stored section
        // type unchanged.
        if (pageNumber == 1 && result.sections.isNotEmpty()) {
            localDataSource.setTodaySection(result.sections.first().sectionType)
        }
    }

    /**
     * For example, a successful first For You page with sections [DailyBriefing, EntryPoint, X]
     * sets today enabled, becomes [DailyBriefing, X], and stores DailyBriefing. A result with null
     * data is returned untouched.
     */
    fun filterSections(
        curationType: CurationType,
        result: NewsContentResult<CurationData>,
        pageNumber: Int,
    ): NewsContentResult<CurationData> {
        result.data?.let { data ->
            if (result is Success && pageNumber == 1) {
                // A daily briefing on the first For You page enables today.
                if (curationType == CurationType.FOR_YOU) {
                    // A DailyBriefing at any position counts, not only the first.
                    if (data.sections.indexOfFirst { it.sectionType == SectionType.DailyBriefing } >= 0) {
                        localDataSource.setTodayEnabled(true)
                    }
                }
                // The EntryPoint section is dropped from the first page.
                val entryPointIndex = data.sections.indexOfFirst { it.sectionType == SectionType.EntryPoint }
                // Only the first EntryPoint is removed, and a new Success wrapping the filtered
                // copy replaces the original result.
                if (entryPointIndex >= 0) {
                    val filtered = data.copy(sections = data.sections.withoutIndex(entryPointIndex))
                    updateSectionState(pageNumber, filtered)
                    return Success(filtered)
                }
            }
            // This is reached for later pages, for first pages without an EntryPoint, and for
            // non-Success results that still carry data.
            updateSectionState(pageNumber, data)
        }
        return result
    }

    // Clears the today flag before the first For You page is loaded.
    private fun updateForYouState(curationType: CurationType, pageNumber: Int) {
        // Other curation types and later pages leave the flag as it was.
        if (curationType == CurationType.FOR_YOU && pageNumber == 1) {
            localDataSource.setTodayEnabled(false)
        }
    }
}
