package com.samsung.android.app.spage.news.data.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegionEntity
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.thumbsup.entity.ThumbsUpEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsRoomDaoTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val room = NewsRoom.buildDatabase(context)

    @After
    fun close() {
        room.close()
        context.deleteDatabase("news_db")
    }

    private fun publisher(id: String, followed: Boolean, order: Int, time: Long, enabled: Boolean = true, edition: String = "en_US", logo: String = "logo") =
        NewsPublisherEntity(id, "name $id", enabled, followed, time, order, edition, logo)

    @Test
    fun publishersFollowOrderCountsAndSearchByEdition() = runBlocking {
        val dao = room.publisherDao()
        dao.insertPublishers(
            publisher("a", followed = true, order = 1, time = 10),
            publisher("b", followed = true, order = 0, time = 20),
            publisher("c", followed = true, order = -1, time = 30),
            publisher("d", followed = true, order = -1, time = 40),
            publisher("e", followed = false, order = -1, time = 0, enabled = false),
            publisher("f", followed = false, order = -1, time = 0, logo = "not_syndicated"),
            publisher("a", followed = true, order = 0, time = 0, enabled = false, edition = "de_DE"),
        )

        // Unordered follows (-1) come first, newest follow first, then the ordered ones.
        assertEquals(listOf("d", "c", "b", "a"), dao.observeSubscribed("en_US").first().map { it.publisherId })
        assertEquals(4, dao.loadPublisherPage("en_US"))
        assertEquals(listOf("e"), dao.observeDisabled("en_US").first().map { it.publisherId })
        assertEquals(1, dao.loadPublisherCount("de_DE"))
        assertEquals(listOf("de_DE&1", "en_US&1"), dao.loadEditionCounts().map { it.toString() }.sorted())
        assertEquals(5, dao.observeAll("en_US").first().size)
        assertEquals(listOf("d"), dao.observeByName("D", "en_US").first().map { it.publisherId })

        val d = dao.observePublisherVisits("d", "en_US").first()!!
        d.isFollowed = false
        assertEquals(1, dao.updatePublishers(d))
        assertEquals(3, dao.observePublisherCount("en_US").first())
        assertEquals(1, dao.deletePublishers(d))
        assertNull(dao.observePublisherVisits("d", "en_US").first())
    }

    @Test
    fun categoriesAreWrittenAndReadPerEdition() = runBlocking {
        val dao = room.categoryDao()
        fun category(id: String, order: Int, followed: Boolean, enabled: Boolean = true) =
            NewsCategoryEntity(id, id, enabled, followed, order, 0L, -1, "en_US", "", "")
        assertEquals(3, dao.insertAll(category("b", 2, true), category("a", 1, false), category("c", 3, true, enabled = false)).size)

        assertEquals(listOf("a", "b", "c"), dao.observeByKey("en_US").first().map { it.id })
        assertEquals(listOf("b"), dao.observeByRegion("en_US").first().map { it.id })
        assertEquals(1, dao.deleteByLanguage("en_US"))
        assertEquals(1, dao.deleteByName("en_US"))
        assertEquals(2, dao.observeByLanguage("en_US").first())

        assertEquals(1, dao.updateAll(category("a", 1, true)))
        assertEquals(2, dao.deleteByLanguage("en_US"))
        assertEquals(1, dao.deleteAll(category("c", 3, true)))
        assertEquals("b", dao.updateName("b", "en_US")?.name)
        assertNull(dao.updateName("c", "en_US"))
    }

    @Test
    fun localRegionsKeepTheirNewFlagUntilCleared() = runBlocking {
        val dao = room.localRegionDao()
        fun region(id: String, name: String, followed: Boolean, isNew: Boolean) =
            LocalRegionEntity(id, name, followed, false, 0L, -1, "en_US", isNew)
        dao.updateRegions(arrayOf(region("1", "Seoul", false, true), region("2", "Busan", true, true)))

        assertEquals(2, dao.deleteByParent("en_US"))
        dao.deleteByCode("en_US")
        assertEquals(0, dao.deleteByParent("en_US"))

        assertEquals(1, dao.insertRegions(arrayOf(region("1", "Seoul", true, false))))
        assertEquals(2, dao.getByCode("en_US"))
        assertEquals(listOf("Busan", "Seoul"), dao.observeByCode("en_US").first().map { it.name })
        assertEquals(listOf("1"), dao.observeByParentAndName("en_US", "eo").first().map { it.id })
        assertEquals(1, dao.deleteRegions(arrayOf(region("2", "Busan", true, false))))
        assertEquals(1, dao.observeByParent("en_US").first())
    }

    @Test
    fun pollHistoryKeepsItsOptionsAndDropsOldPolls() = runBlocking {
        val dao = room.pollDao()
        val options = listOf(PollOption("yes", 3), PollOption("no"))
        fun poll(id: String, time: Long) = PollHistoryInfoEntity(id, "s", "e", "q?", 1, options, time, "t", "topic", 1)
        dao.insertAll(poll("old", 100L), poll("new", 300L))

        assertEquals(options, dao.getPollsByEdition("new").first()?.options)
        dao.deleteOlderThan(200L)
        assertEquals(listOf("new"), dao.getAll().first().map { it.pollId })
        assertEquals(1, dao.deleteById("new"))
        assertNull(dao.getPollsByEdition("new").first())
    }

    @Test
    fun thumbsUpListsOnlyRaisedThumbsNewestFirst() = runBlocking(Dispatchers.IO) {
        val dao = room.thumbsUpDao()
        val now = System.currentTimeMillis()
        dao.insertAll(arrayOf(ThumbsUpEntity("a", true, now - 2), ThumbsUpEntity("b", false, now - 1), ThumbsUpEntity("c", true, now)))

        assertEquals(listOf("c", "a"), dao.observeAll().first().map { it.articleId })
        assertEquals(false, dao.observeById("b").first()?.isThumbsUp)
        assertEquals(3, dao.clear())
    }

    @Test
    fun theDeclaredVersionIsTheOneTheStoredSchemaOpensAt() {
        // An install at the declared version must open without a migration, so its rows are kept.
        assertEquals(NewsRoomMigrations.DATABASE_VERSION, room.openHelper.writableDatabase.version)
    }
}
