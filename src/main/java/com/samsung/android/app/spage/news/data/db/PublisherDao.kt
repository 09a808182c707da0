package com.samsung.android.app.spage.news.data.db

import androidx.room.Dao
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PublisherDao {

    /**
     * Row of the per-edition count queries. toString joins the fields with '&', so edition "a"
     * with count 3 prints "a&3".
     */
    class EditionCount(
        val edition: String,
        var count: Int
    ) {
        override fun toString(): String {
            return "$edition&$count"
        }
    }

    /** Insert or replace; the new row ids. */
    suspend fun insertPublishers(vararg publishers: NewsPublisherEntity): List<Long>

    /** The number of rows updated, matched by id and edition. */
    suspend fun updatePublishers(vararg publishers: NewsPublisherEntity): Int

    suspend fun deletePublishers(vararg publishers: NewsPublisherEntity): Int

    /** The number of disabled publishers of each edition that has any. */
    suspend fun loadEditionCounts(): List<EditionCount>

    /** The syndicated publishers of [edition], by name. */
    fun observeAll(edition: String): Flow<List<NewsPublisherEntity>>

    fun observePublisherCount(edition: String): Flow<Int>

    /** The followed, enabled publishers of [edition], in follow order. */
    fun observeSubscribed(edition: String): Flow<List<NewsPublisherEntity>>

    /** The number of followed, enabled publishers of [edition]. */
    suspend fun loadPublisherPage(edition: String): Int

    /** The disabled publishers of [edition]. */
    fun observeDisabled(edition: String): Flow<List<NewsPublisherEntity>>

    /** The number of disabled publishers of [edition]. */
    suspend fun loadPublisherCount(edition: String): Int

    /** The syndicated publishers of [edition] whose name holds [keyword], by name. */
    fun observeByName(keyword: String, edition: String): Flow<List<NewsPublisherEntity>>

    /** The publisher [publisherId] of [edition], null while it has no row. */
    fun observePublisherVisits(publisherId: String, edition: String): Flow<NewsPublisherEntity?>
}
