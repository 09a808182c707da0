package com.samsung.android.app.spage.news.data.today.datasource

import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult

/**
 * Data source contract for Today section.
 */
interface TodayNewsDataSource {
    /**
     * Fetches Today section data.
     *
     * @param mode The curation type (FOR_YOU or NEWS).
     */
    suspend fun fetchTodayNews(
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
    ): NewsContentResult<CurationData>
}
