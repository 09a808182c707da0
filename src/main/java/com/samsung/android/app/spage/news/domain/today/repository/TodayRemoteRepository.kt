package com.samsung.android.app.spage.news.domain.today.repository

import androidx.paging.PagingData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult
import kotlinx.coroutines.flow.Flow

interface TodayRemoteRepository {
    fun isAvailable(): Boolean

    /**
     * Suspending one-shot fetch; the stream form below takes the same arguments except the int.
     */
    suspend fun fetchTodayPage(curationType: CurationType, pageNumber: Int, hashedImei: String, forceRefresh: Boolean): NewsContentResult<CurationData>

    fun observeTodayPage(curationType: CurationType, hashedImei: String, forceRefresh: Boolean): Flow<PagingData<SectionItem>>
}
