/*
 * Implements the thumbs-up repository by delegating each call to the injected ThumbsUpDao. It
 * reduces the DAO's results to the simpler types the domain interface returns.
 */
package com.samsung.android.app.spage.news.data.thumsup.repository

import com.samsung.android.app.spage.news.data.db.ThumbsUpDao
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ThumbsUpDataRepository : ThumbsUpRepository, KoinComponent {

    val dao: ThumbsUpDao by inject()

    /**
     * Calls dao.clear() and returns the Int it yields.
     */
    override suspend fun fetchThumbsUps(): Int {
        return dao.clear()
    }

    override fun observeThumbsUps(): Flow<List<ThumbsUpEntity>> {
        return dao.observeAll()
    }

    override suspend fun setThumbsUp(articleId: String, thumbsUp: Boolean): Boolean {
        // Stamps the row with the current wall-clock time. Success means insertAll returned
        // exactly one element for the one-element array.
        return 1 == dao.insertAll(
            arrayOf(
                ThumbsUpEntity(
                    articleId = articleId,
                    isThumbsUp = thumbsUp,
                    timestamp = System.currentTimeMillis(),
                ),
            ),
        ).size
    }

    override fun observeThumbsUp(articleId: String): Flow<Boolean> {
        // An article with no stored row emits false, the same as an explicit thumbs-down.
        return dao.observeById(articleId).map { it?.isThumbsUp ?: false }
    }
}
