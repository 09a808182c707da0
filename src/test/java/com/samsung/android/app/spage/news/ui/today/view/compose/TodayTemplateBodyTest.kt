package com.samsung.android.app.spage.news.ui.today.view.compose

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Proxy
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.gson.GsonBuilder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.api.news.deserializer.CurationDataDeserializer
import com.samsung.android.app.spage.news.data.today.datasource.NewsRemoteDataSource
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Today feed's list sections from the local server show their articles (the first as a large card). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TodayTemplateBodyTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        startKoin { modules(module {
            single<DeveloperRepository> {
                // The developer settings are off.
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeveloperRepository::class.java)) { _, method, _ ->
                    when (method.name) { "observeConfig" -> flowOf(false); "hashCode" -> 0; else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null }
                } as DeveloperRepository
            }
        }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() }
        }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            children.flatMap { it.texts() }

    @Test
    fun aListSectionShowsItsArticles() {
        val section = section(1) { it.templateType == TemplateType.LIST_4 }
        val texts = textsOf(section)
        // The large card reads its title in its description.
        section.contents!!.filterIsInstance<ArticleData>().take(2).forEach { article -> assertTrue(texts.toString(), texts.any { article.title in it }) }
    }

    /** The first section that [pick] takes of the local server's NEWS page [number], read as the news Koin module's service reads it. */
    private fun section(number: Int, pick: (SectionItem) -> Boolean): SectionItem {
        val gson = GsonBuilder().registerTypeAdapter(CurationData::class.java, CurationDataDeserializer()).create()
        val news = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverterFactory(GsonConverterFactory.create(gson)).addConverters().build()
            .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@TodayTemplateBodyTest.context)) })
        val page = runBlocking {
            NewsRemoteDataSource(news).fetchTodayNews(CurationType.NEWS, "", number, "", "", "", "", "", "", "", false)
        }
        return (page.data ?: throw page.error!!).sections.first(pick)
    }

    /** The texts that [section]'s body shows. */
    private fun textsOf(section: SectionItem): List<String> {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = screen.get()
        activity.setContent { KoinContext { TemplateTheme { TodayTemplateBody(section, rememberLazyListState()) {} } } }
        shadowOf(Looper.getMainLooper()).idle()
        val texts = activity.window.decorView.composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.texts()
        // Nothing is left queued for Compose's main dispatcher, which the next test's screens share.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        return texts
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    fun onAWideWindowATrendingTopicOfFewerThanThreeArticlesShowsThem() {
        // The local server's topics have fewer than three articles each.
        val section = section(2) { it.templateType == TemplateType.TRENDING_TOPICS }
        val texts = textsOf(section)
        section.contentGroups!!.first().contents.filterIsInstance<ArticleData>().forEach { article -> assertTrue(texts.toString(), texts.any { article.title in it }) }
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    fun aThreeArticleListSectionShowsItsArticlesOnAMediumWindow() {
        // The fourth page holds the first category section: the list_3 layout, with its three articles.
        val section = section(4) { it.templateType == TemplateType.LIST_3 && it.sectionType == SectionType.Category }
        val texts = textsOf(section)
        section.contents!!.filterIsInstance<ArticleData>().forEach { article -> assertTrue(texts.toString(), texts.any { article.title in it }) }
    }
}
