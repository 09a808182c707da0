/*
 * Builds mini-page paging sources, exposes the stored section background rows from the DAO as a
 * Flow, and refreshes those rows from the remote source. As soon as an instance is created, it
 * starts a forced refresh on the given dispatcher, which is IO by default. observeMiniPages
 * therefore reads whatever the DAO holds, and that refresh fills it. The remote source comes in
 * through the constructor, while the DAO is injected through Koin.
 */
package com.samsung.android.app.spage.news.data.minipage

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.db.MiniPageBgDao
import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPagePagingSource
import com.samsung.android.app.spage.news.data.minipage.datasource.MiniPageRemoteDataSource
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageBgInfoEntity
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.minipage.entity.SectionBGImage
import com.samsung.android.app.spage.news.domain.minipage.repository.MiniPageRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MiniPageRepositoryImpl(
    private val remoteDataSource: MiniPageRemoteDataSource,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MiniPageRepository, KoinComponent {
    private val logger: DebugLog by lazy { DebugLog().apply { tag = "MiniPageRepositoryImpl" } }
    val dao: MiniPageBgDao by inject()


    init {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("init", 0))
        // The launch is not awaited, so the constructor returns before the refresh finishes, and
        // the refresh's Boolean result is ignored.
        CoroutineScope(dispatcher).launch {
            refreshSectionBgImages(true)
        }
    }


    override fun openDataSource(
        sectionType: String,
        id: String,
        blockedPublishers: String
    ): MiniPagePagingSource {
        // Only the id field whose type matches sectionType gets id, and the other three stay null.
        // For example, a PUBLISHER section sets publisherId = id and nulls categoryId, localId and
        // trendingTopicsId. A sectionType that matches none of the four leaves all of them null.
        return MiniPagePagingSource(
            sectionType = sectionType,
            categoryId = if (sectionType == MiniPageType.CATEGORY.value) id else null,
            publisherId = if (sectionType == MiniPageType.PUBLISHER.value) id else null,
            localId = if (sectionType == MiniPageType.LOCAL.value) id else null,
            trendingTopicsId = if (sectionType == MiniPageType.TRENDING_TOPICS.value) id else null,
            blockedPublishers = blockedPublishers
        )
    }

    override fun observeMiniPages(): Flow<List<MiniPageBgInfoEntity>> = dao.getAll()

    /**
     * Every row is built with pageId 0, and any null text field is stored as an empty string.
     */
    fun SectionBGImage.toEntity(): MiniPageBgInfoEntity = MiniPageBgInfoEntity(
        pageId = 0,
        sectionType = this.sectionType.orEmpty(),
        categoryId = this.categoryId.orEmpty(),
        phoneBgImageUrl = this.phoneBgImageUrl.orEmpty(),
        tabletBgImageUrl = this.tabletBgImageUrl.orEmpty(),
        foldableBgImageUrl = this.foldableBgImageUrl.orEmpty(),
    )

    /**
     * Returns false when the fetch result is a failure or sectionBgImages is null. Otherwise it
     * returns true unless a returned row id is -1L. An empty list inserts nothing and returns
     * true.
     */
    suspend fun refreshSectionBgImages(forceUpdate: Boolean): Boolean {
        val response = remoteDataSource.fetchBgResponse(forceUpdate).getOrNull() ?: return false
        val rows = response.sectionBgImages ?: return false
        // The spread operator passes the mapped rows to insertAll as varargs.
        val inserted = dao.insertAll(*rows.map { it.toEntity() }.toTypedArray())
        return !inserted.contains(-1L)
    }
}
