package com.samsung.android.app.spage.news.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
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

    /**
     * Observe the full list of publishers of [edition].
     */
    @Query("SELECT * FROM publisher WHERE edition = :edition ORDER BY distance")
    fun observePublisherPage(edition: String): Flow<List<PublisherInfo>>

    /**
     * Snapshot of [observePublisherPage].
     */
    @Query("SELECT * FROM publisher WHERE edition = :edition ORDER BY distance")
    suspend fun loadPublisherPage(edition: String): List<PublisherInfo>

    /**
     * Observe the list of all publishers of [edition] as simple info of id and name.
     */
    @Query("SELECT _id, name FROM publisher Where edition = :edition;")
    fun observePublisherNames(edition: String): Flow<List<Publisher>>

    /**
     * Observe the list of followed publishers of [edition] as simple info of id and name.
     */
    @Query("SELECT _id, name FROM publisher Where edition = :edition AND is_followed = 1")
    fun observeFollowedPublishers(edition: String): Flow<List<Publisher>>

    /**
     * Emits an empty list when the publisher is not in that edition.
     */
    @Query("SELECT _id, status FROM publisher where _id = :publisherId AND edition = :edition")
    fun observePublisherStatus(edition: String, publisherId: String): Flow<List<PublisherIdStatus>>

    /**
     * Observe the publisher [publisherId] of [edition].
     */
    @Query("SELECT * FROM publisher WHERE edition = :edition AND _id = :publisherId")
    fun observeEditionPublishers(edition: String, publisherId: String): Flow<List<NewsPublisherEntity>>

    /**
     * Number of unfollowed publishers per edition, ordered by distance.
     */
    @Query(
        """
    SELECT DISTINCT
        p.edition,
        (SELECT count(*) FROM publisher p2 WHERE p2.is_followed = 0 AND p2.edition = p.edition) as count
    FROM publisher p
    WHERE edition in (SELECT edition FROM publisher
                               ORDER BY distance)
    ORDER BY p.distance
""",
    )
    /**
     * The query does not use [edition] and returns every edition in the table. DISTINCT leaves one
     * row per edition, because the count is the same on all of that edition's rows.
     */
    fun observePublisherCount(edition: String): Flow<List<EditionCount>>

    /**
     * Snapshot of [observePublisherCount].
     */
    @Query(
        """
    SELECT DISTINCT
        p.edition,
        (SELECT count(*) FROM publisher p2 WHERE p2.is_followed = 0 AND p2.edition = p.edition) as count
    FROM publisher p
    WHERE edition in (SELECT edition FROM publisher
                               ORDER BY distance)
    ORDER BY p.distance      
""",
    )
    suspend fun loadPublisherCount(edition: String): List<EditionCount>

    /**
     * REPLACE overwrites a publisher with a clashing key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPublishers(publisher: Array<NewsPublisherEntity>)

    /**
     * A constraint violation throws instead of replacing rows. Entities with no matching key
     * change nothing.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    suspend fun updatePublishers(publisher: Array<NewsPublisherEntity>)

    /**
     * Rows are matched by primary key. Entities not in the table are ignored.
     */
    @Delete
    suspend fun deletePublishers(publisher: Array<NewsPublisherEntity>)

    /**
     * Removes publishers of every edition, not just one.
     */
    @Query("DELETE FROM publisher")
    suspend fun clearPublishers()

}
