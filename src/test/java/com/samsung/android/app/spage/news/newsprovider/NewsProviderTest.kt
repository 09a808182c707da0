package com.samsung.android.app.spage.news.newsprovider

import android.app.Application
import android.database.Cursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.newsprovider.datasource.NewsListDataSource
import com.samsung.android.app.spage.news.data.newsprovider.repository.NewsRepositoryImpl
import com.samsung.android.app.spage.news.data.onWorker
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.NewsConfig
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.newsprovider.repository.NewsProviderRepository
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsFetchUseCase
import com.samsung.android.app.spage.news.domain.newsprovider.usecase.WeatherNewsLoadUseCase
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The weather app's and weather widget's news through NewsProvider, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsProviderTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@NewsProviderTest.context)) })

    /** The weather app's news are supported; the weather widget's have ended. */
    private val config = ConfigContent(true, null, NewsConfig("US", "en_US", false, "SUPPORTED", "EOS", false, false, null, null, null), null, null, null, null, null)

    init {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                module {
                    single { news }
                    single { NewsListDataSource() }
                    single<NewsProviderRepository> { NewsRepositoryImpl() }
                    single { WeatherNewsFetchUseCase() }
                    single { WeatherNewsLoadUseCase() }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<ConfigRepository> { answering<ConfigRepository>("observeClientVersion" to flowOf(config)) }
                    single<AgeRepository> { answering<AgeRepository>("isAgeVerified" to false) }
                    single<EditionRepository> { answering<EditionRepository>("getEditionId" to "US") }
                    // No publisher is hidden.
                    single<PublisherRepository> { answering<PublisherRepository>("clearCache" to "") }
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

    private fun uri(referrer: String) = Uri.parse("content://com.samsung.android.app.spage.news_provider/weather_news?referrer=$referrer&count=3")

    @Test
    fun theWeatherAppGetsTheNewsItAsksForAndTheEndedWidgetNone() {
        val provider = NewsProvider()
        val cursor: Cursor = onWorker { provider.query(uri("weather_app"), null, null, null, null) }!!
        assertEquals(3, cursor.count)
        while (cursor.moveToNext()) {
            val newsId = cursor.getString(cursor.getColumnIndexOrThrow(DeepLinkKey.NewsId.key))
            assertEquals("weather_app", cursor.getString(cursor.getColumnIndexOrThrow(DeepLinkParam2.Referrer.key)))
            assertEquals("US", cursor.getString(cursor.getColumnIndexOrThrow(DeepLinkKey.Edition.key)))
            // The row opens the news in the app.
            assertEquals(newsId, Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("deeplink_to_enter"))).getQueryParameter(DeepLinkKey.NewsId.key))
        }

        assertEquals(0, provider.call("support_status", "weather_app", null)!!.getInt("support_status"))
        assertEquals(2, provider.call("support_status", "weather_widget", null)!!.getInt("support_status"))
        assertEquals("EOS", assertThrows(IllegalStateException::class.java) { provider.query(uri("weather_widget"), null, null, null, null) }.message)
    }
}
