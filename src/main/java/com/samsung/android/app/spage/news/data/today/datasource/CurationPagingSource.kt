/*
 * Feeds Paging with pages of SectionItem for one curation type by asking the injected
 * TodayRemoteRepository for each page number, starting at 1. Each load turns the repository's
 * NewsContentResult into either a Page or an Error that carries a domain exception. hashedImei and
 * forceRefresh are passed unchanged to every fetch. Keys only move forward: there is no previous
 * key, and a refresh starts again from page 1.
 */
package com.samsung.android.app.spage.news.data.today.datasource

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentException
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import com.samsung.android.app.spage.news.domain.today.exception.EmptyContentException
import com.samsung.android.app.spage.news.domain.today.exception.NewsCurationException
import com.samsung.android.app.spage.news.domain.today.exception.NewsLoadException
import com.samsung.android.app.spage.news.domain.today.exception.TodayLoadException
import com.samsung.android.app.spage.news.domain.today.exception.TodayStoreException
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

class CurationPagingSource(
    private val curationType: CurationType,
    private val hashedImei: String,
    private val forceRefresh: Boolean,
) : PagingSource<Int, SectionItem>(), KoinComponent {

    private val log by lazy {
        DebugLog().apply { setTag("CurationPagingSource[$curationType]") }
    }

    /**
     * Koin's inject() resolves the repository lazily, on first use inside load.
     */
    private val repository: TodayRemoteRepository by inject()

    /**
     * A null refresh key makes load fall back to page 1, so every refresh reloads from the start.
     */
    override fun getRefreshKey(state: PagingState<Int, SectionItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SectionItem> {
        val pageToLoad = params.key ?: 1
        val result = repository.fetchTodayPage(curationType, pageToLoad, hashedImei, forceRefresh)
        // Built before branching so that every result, success or error, carries the same
        // description; with null data its fields print as null.
        val msg = describeData(result.data, pageToLoad, curationType)

        return when (result) {
            is NewsContentResult.Success -> {
                result.data?.let { data: CurationData ->
                    val endOfList =
                        data.endOfList

                    Log.d(log.getTag(), log.getPrefix() + LogUtils2.format("load $msg", 0))

                    // Empty sections before the end of the list are treated as an error
                    if (!endOfList && data.sections.isEmpty()) {
                        // For example, page 3 with endOfList false and no sections gives an error
                        // instead of a blank page, so page 4 is never requested.
                        LoadResult.Error(EmptyContentException(msg))
                    } else {
                        // The previous key is always null. Page 2 that is not the end gives next
                        // key 3, while endOfList gives null and appending stops, even when that
                        // last page is empty.
                        LoadResult.Page(
                            data.sections,
                            null,
                            if (endOfList) null else pageToLoad + 1
                        )
                    }
                } ?: run {
                    // Reached when the result is Success but its data is null.
                    LoadResult.Error(
                        NewsLoadException(msg)
                    )
                }
            }

            else -> {
                LoadResult.Error(toDomainError(result.error) ?: NewsCurationException(msg))
            }
        }
    }

    /**
     * An HTTP failure becomes TodayLoadException with its status code, NewsContentException
     * becomes TodayStoreException, and any other throwable is returned as it is.
     */
    private fun toDomainError(e: Throwable?) = when (e) {
        null -> null
        is HttpException -> TodayLoadException(
            "Error code: ${e.code()}",
            e,
        )

        is NewsContentException -> TodayStoreException(
            "Unknown error: ${e.message}",
            e
        )

        else -> e
    }

    /**
     * Example: a non-final second page of ten sections reads "[type-tab] 2page end:false size:10
     * country/language".
     */
    private fun describeData(data: CurationData?, page: Int, type: CurationType) =
        "[${type}-${data?.tabName.orEmpty()}] ${page}page end:${data?.endOfList} size:${data?.sections?.size} ${data?.countryCode}/${data?.languageCode}"

}
