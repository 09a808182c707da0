package com.samsung.android.app.spage.news.data.widget.repository

import android.app.Application
import android.provider.Settings
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.db.NewsRoom
import com.samsung.android.app.spage.news.data.db.PublisherDao
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.widget.datasource.NewsWidgetRemoteDataSource
import com.samsung.android.app.spage.news.data.widget.datasource.WidgetNewsDataSource
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetIdErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetSectionItem
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The widgets' news and error rules through NewsWidgetRepositoryImpl, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsWidgetRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@NewsWidgetRepositoryImplTest.context)) })

    private val database = Room.inMemoryDatabaseBuilder(context, NewsRoom.NewsRoomDatabase::class.java).build()

    private var config: ConfigContent? = ConfigContent(true, null, null, null, null, null, null, null)
    private var minor = false

    /** Only the edition id is read by the widget's requests. */
    private val edition = object : EditionRepository {
        override suspend fun clearEdition() = error("unused")
        override suspend fun fetchEdition() = error("unused")
        override suspend fun refreshEdition() = error("unused")
        override fun getEditionId() = "US"
        override fun getString(id: Int) = error("unused")
        override suspend fun loadEditions() = error("unused")
        override fun observeEdition(): Flow<List<NewsEdition>> = error("unused")
        override fun observeEditionList(): Flow<String> = flowOf("US")
        override suspend fun saveEdition(editionId: String) = error("unused")
    }

    private val configs = object : ConfigRepository {
        override fun observeConfig() = error("unused")
        override fun getClientVersion() = error("unused")
        override fun observeClientVersion(): Flow<ConfigContent?> = flow { emit(config) }
        override suspend fun fetchConfigValue(key: String) = error("unused")
        override suspend fun refreshConfig(force: Boolean, intervalHours: Long) = error("unused")
    }

    private val age = object : AgeRepository {
        override fun isAgeVerified() = minor
        override fun getAge() = 14
        override fun getAgeGroup(): AgeGroup = error("unused")
    }

    /** The personalized widget is off unless the config turns it on, so only observeLocale is read. */
    private val onboarding = object : OnboardingLocalSource {
        override suspend fun loadAgreement() = error("unused")
        override suspend fun loadRegion() = error("unused")
        override fun observeAgreement() = error("unused")
        override fun observeConfig() = error("unused")
        override fun observeLocale() = flowOf(false)
        override fun observeNotices() = error("unused")
        override fun observeRegion() = error("unused")
        override fun observeTheme() = error("unused")
        override suspend fun resetAll() = error("unused")
        override suspend fun saveAgreement(agreed: Boolean) = error("unused")
        override suspend fun saveRegion(region: String) = error("unused")
    }

    private val ads = object : AdServiceStatusSource {
        override fun isAdServiceReady() = false
        override fun observeAdServiceReady() = flowOf(false)
    }

    init {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single { news }
                    single<WidgetNewsDataSource> { NewsWidgetRemoteDataSource() }
                    single<EditionRepository> { edition }
                    single<ConfigRepository> { configs }
                    single<AgeRepository> { age }
                    single<OnboardingLocalSource> { onboarding }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<AdServiceStatusSource> { ads }
                    single<PublisherDao> { database.publisherDao() }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        database.close()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private val repository: WidgetRepository = NewsWidgetRepositoryImpl()

    /** Runs a call off the main thread, whose looper delivers the network calls' results meanwhile. */
    @OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> await(block: suspend () -> T): T {
        val call = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!call.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return call.getCompleted()
    }

    @Test
    fun theCardNewsComeBySectionNewestFirstLessTheHiddenPublishers() {
        val sections = await { repository.deleteWidget(30) }.filterIsInstance<NewsWidgetSectionItem>()
        assertTrue(sections.size >= 2)
        assertEquals(listOf(0, 1), sections.take(2).map { it.index })
        sections.forEach { section ->
            assertTrue(section.newsList.isNotEmpty())
            assertEquals(section.newsList.sortedByDescending { it.publishedTime }, section.newsList)
            assertTrue(section.newsList.all { it.edition == "US" && it.sectionType == section.type })
        }

        // The preview item is the first news of the first section of a one-news request.
        val preview = await { repository.fetchWidgets() }!!
        assertEquals(sections.first().newsList.maxByOrNull { it.publishedTime }!!.publishedTime, preview.publishedTime)

        // A publisher hidden in the current edition is sent as blocked, and its news stay out.
        val hidden = sections.first().newsList.first().publisherId!!
        await { database.publisherDao().insertPublishers(NewsPublisherEntity(hidden, hidden, false, false, 0L, 0, "US", "")) }
        val unblocked = await { repository.deleteWidget(30) }.filterIsInstance<NewsWidgetSectionItem>().flatMap { it.newsList }
        assertTrue(unblocked.isNotEmpty())
        assertFalse(unblocked.any { it.publisherId == hidden })
    }

    @Test
    fun theWidgetShowsTheErrorOfAnUnsupportedRegionAMinorOrAManualClock() {
        assertNull(await { repository.clearWidgets() })

        minor = true
        val minorError = await { repository.clearWidgets() }!!.single()
        assertTrue(minorError is NewsWidgetIdErrorItem)
        assertEquals(3, (minorError as NewsWidgetErrorItem).code)

        // The region check comes before the age check.
        config = ConfigContent(false, null, null, null, null, null, null, null)
        assertEquals(listOf(NewsWidgetErrorItem(4)), await { repository.clearWidgets() })

        // Without a config, a clock that is not set automatically is the likely cause.
        config = null
        assertEquals(listOf(NewsWidgetErrorItem(4)), await { repository.clearWidgets() })
        Settings.Global.putInt(context.contentResolver, Settings.Global.AUTO_TIME, 0)
        assertEquals(listOf(NewsWidgetErrorItem(5)), await { repository.clearWidgets() })
    }
}
