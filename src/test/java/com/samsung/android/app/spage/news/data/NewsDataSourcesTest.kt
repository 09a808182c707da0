package com.samsung.android.app.spage.news.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.briefing.datasource.BriefingRemoteDataSource
import com.samsung.android.app.spage.news.data.category.datasource.CategoryRemoteDataSource
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.follow.datasource.FollowRecommendDataSource
import com.samsung.android.app.spage.news.data.localregion.datasource.LocalRegionDataSource2
import com.samsung.android.app.spage.news.data.publisher.datasource.PublishersDataSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.lang.reflect.Proxy

/** The categories, publishers, local regions, follow recommendations and the briefing push's news through their data sources, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsDataSourcesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    init {
        val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
            .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@NewsDataSourcesTest.context)) })
        AppContextHolder.appContext = context
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single { news }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    // The fetches' analytics events: the user has not agreed to them, so they stop at the policy.
                    single { AnalyticsService() }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<OnboardingLocalSource> {
                        Proxy.newProxyInstance(OnboardingLocalSource::class.java.classLoader, arrayOf(OnboardingLocalSource::class.java)) { _, method, _ ->
                            if (method.name == "observeAgreement") flowOf(false) else error("not used: ${method.name}")
                        } as OnboardingLocalSource
                    }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun theCategoriesPublishersAndLocalRegionsOfTheEditionAreListedAndTheRegionsWithTheMostNewsRecommended() = onWorker {
        val categories = CategoryRemoteDataSource().fetchCategories(false, "test").getOrThrow()!!.categories
        assertTrue(categories.map { it.id }.containsAll(listOf("world", "tech")))
        val publishers = PublishersDataSource().fetchPublishers(false, "test").getOrThrow()!!.publishers
        assertTrue(publishers.map { it.id }.containsAll(listOf("p-daily", "p-field")))
        assertTrue(publishers.all { it.name.isNotEmpty() && it.logo!!.endsWith("/${it.id}.png") })

        val source = LocalRegionDataSource2()
        val regions = source.fetchLocalRegions(false, "test").getOrThrow()!!.regions!!
        assertTrue(regions.isNotEmpty() && regions.all { it.name.isNotEmpty() })
        val recommended = source.getLocalRegions().getOrThrow()!!.regions!!.map { it.id }
        assertTrue(recommended.isNotEmpty() && regions.map { it.id }.containsAll(recommended))
    }

    @Test
    fun theRecommendationsLeaveOutWhatIsFollowedOrBlocked() = onWorker {
        val source = FollowRecommendDataSource()
        val all = source.fetchStaticRecommend("").getOrThrow()!!
        val categories = all.categories!!.items.map { it.id }
        assertTrue(categories.containsAll(listOf("world", "tech")))

        val rest = source.fetchDynamicRecommend("", "world", "tech", "", "", "").getOrThrow()!!
        assertEquals(categories - listOf("world", "tech"), rest.categories!!.items.map { it.id })
        assertEquals(all.publishers!!.items.map { it.id }, rest.publishers!!.items.map { it.id })
    }

    @Test
    fun aBriefingCarriesTheNewestNewsOfItsCategoriesAndTheCallbacksOfItsPush() = onWorker {
        val briefing = BriefingRemoteDataSource().fetchBriefing("", "morning", "", "").getOrThrow()!!
        assertTrue(briefing.article!!.category in listOf("world", "business", "weather"))
        assertTrue(briefing.callback!!.received.endsWith("/v1/callbacks/${briefing.historyId}/received"))
        assertNull(BriefingRemoteDataSource().fetchBriefing("", "noon", "", "").getOrThrow())
    }
}
