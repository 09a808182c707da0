package com.samsung.android.app.spage.news.data.api.news

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The news API, built as the app builds it (newtrofit, NewsApiConfig, NewsHeaderProvider), against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsApiServiceTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()

    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@NewsApiServiceTest.context)) })

    @After
    fun stop() {
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun section(cid: String, from: Int, to: Int, blocked: String = "") =
        news.getSectionNews("", from, to, "CATEGORY", cid, "", "", "", blocked, "", "").execute()

    @Test
    fun aCategorySectionPagesItsArticlesLessTheBlockedPublishers() {
        val categories = news.getCategories().execute().body()!!.categories.map { it.id }
        assertTrue(categories.contains("world"))

        val first = section("world", 0, 2).body()!!
        assertEquals("World", first.sectionTitle)
        assertEquals(2, first.articles!!.size)
        assertFalse(first.endOfList)
        assertTrue(first.articles!!.all { it.category == "world" })

        val publisher = first.articles!!.first().publisherId
        val all = section("world", 0, 100).body()!!.articles!!
        val unblocked = section("world", 0, 100, blocked = publisher).body()!!.articles!!
        assertEquals(all.count { it.publisherId != publisher }, unblocked.size)
        assertEquals(404, section("no-such-category", 0, 2).code())
    }

    @Test
    fun aVoteIsCountedOncePerDeviceAndAClosedPollTakesNone() {
        fun votes() = news.getPoll("poll-commute").execute().body()!!.optionResults.map { it.voteCount }
        val before = votes()
        assertTrue(news.votePoll("poll-commute", 1).execute().isSuccessful)
        assertEquals(before[1] + 1, votes()[1])
        assertEquals(409, news.votePoll("poll-commute", 1).execute().code())
        assertEquals(409, news.votePoll("poll-storm", 0).execute().code())
    }
}
