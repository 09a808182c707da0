package com.samsung.android.app.spage.news.data.api.news.deserializer

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The feed's parsing: a curated tab of the local server through the news API's Gson, and the section rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurationDataDeserializerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val gson = GsonBuilder().registerTypeAdapter(CurationData::class.java, CurationDataDeserializer()).create()

    @Before
    fun start() {
        startKoin { modules(module { single<DeveloperRepository> { DeveloperRepositoryImpl(context) } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aCuratedTabPageBecomesSectionsOfArticlesPollsAndTopicGroups() {
        val news = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson)).addConverters().build()
            .createService(NewsApiService::class.java, context, ApiConfig())
        val page = news.getCurationNews("", "", 1, "", "", "", "", "", "", "", true).execute().body()!!
        val sections = page.sections + news.getCurationNews("", "", 2, "", "", "", "", "", "", "", true).execute().body()!!.sections

        assertEquals("News", page.tabName)
        assertEquals(listOf(SectionType.Headlines, SectionType.TipCard, SectionType.QuickPoll, SectionType.TrendingTopics), sections.take(4).map { it.sectionType })
        val headlines = sections[0]
        assertEquals(TemplateType.LIST_4, headlines.templateType)
        assertEquals("headlines", headlines.rcuId)
        val articles = headlines.contents!!.filterIsInstance<ArticleData>()
        assertEquals(5, articles.size)
        assertEquals((0 until 5).toList(), articles.map { it.itemPosition })
        assertTrue(articles.all { it.slotType == "headline" && it.contentId.isNotEmpty() && it.newsUrl.startsWith(server.url()) })

        val polls = sections[2].contents!!
        assertTrue(polls.isNotEmpty() && polls.all { it is PollData })
        assertTrue((polls[0] as PollData).pollOptions.isNotEmpty())

        val topics = sections[3].contentGroups!!
        assertTrue(topics.isNotEmpty())
        topics.forEach { group ->
            assertTrue(group.contents.all { it is ArticleData && (it as ArticleData).groupTitle == group.groupTitle })
            assertTrue(group.groupDescriptions.all { it.startsWith("\u2022 ") })
        }
    }

    private fun section(type: String, layout: String, vararg contents: String) =
        """{"sectionId":"$type-id","sectionName":"$type","sectionType":"$type","layoutType":"$layout","contents":[${contents.joinToString(",")}]}"""

    private fun article(id: String) = """{"contentType":"text","contentId":"$id","title":"t$id","category":"world"}"""

    private val banner = """{"contentType":"ad","adType":"banner"}"""

    @Test
    fun shortSectionsAreDroppedAndEachForYouBannerTakesTheArticleKeyAndItsOwnSuffix() {
        val json = """{"tabName":"For you","sections":[
            ${section("headline", "list_4", article("1"), article("2"))},
            ${section("for_you", "list_3", article("3"), banner, article("4"), article("5"))},
            ${section("category", "list_3", article("6"), article("7"), article("8"), banner)},
            ${section("for_you", "list_3", article("9"), article("10"), article("11"), banner)}]}"""
        val page = gson.fromJson(json, CurationData::class.java)

        // Two articles don't fill a four-article layout; a banner doesn't count as an article.
        assertEquals(listOf(SectionType.ForYou, SectionType.Category, SectionType.ForYou), page.sections.map { it.sectionType })
        val (forYou1, category, forYou2) = page.sections
        assertEquals("for_you", forYou1.adBannerData!!.assignedTypeId)
        assertEquals(listOf("_1", "_2"), listOf(forYou1, forYou2).map { it.adBannerData!!.adKeywordPostFix })
        // A category section's banner is keyed by the category of the article before it, with no suffix.
        assertEquals("world", (category.contents!![3] as AdBannerData).assignedTypeId)
        assertEquals("", category.adBannerData!!.adKeywordPostFix)
        assertNull(page.sections.firstOrNull { it.sectionId == "headline-id" })
    }

    @Test
    fun aSpotlightWhoseMainCardHoldsNoArticleIsDroppedAndTheRestOfThePageStays() {
        val json = """{"tabName":"News","sections":[
            ${section("headline", "list_4", article("1"), article("2"), article("3"), article("4"))},
            {"sectionId":"spotlight-id","sectionName":"Spotlight","sectionType":"spotlight","layoutType":"spotlight",
             "contentGroups":[{"groupType":"main_card","contents":[]},{"groupType":"group","contents":[${article("5")},${article("6")}]}]}]}"""
        val page = gson.fromJson(json, CurationData::class.java)

        assertEquals(listOf(SectionType.Headlines), page.sections.map { it.sectionType })
    }
}
