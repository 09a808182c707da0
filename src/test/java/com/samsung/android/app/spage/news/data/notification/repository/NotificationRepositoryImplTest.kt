package com.samsung.android.app.spage.news.data.notification.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.api.news.NewsApiConfig
import com.samsung.android.app.spage.news.data.api.news.NewsApiService
import com.samsung.android.app.spage.news.data.api.news.NewsHeaderProvider
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.onWorker
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationHistoriesResponse
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.IsSyndicatedPublisherUseCase
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.lang.reflect.Proxy

/** The notification centre's push history through NotificationRepositoryImpl, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val news: NewsApiService = Retrofit.Builder().baseUrl(NewsApiConfig.getBaseUrl()).addConverters().build()
        .createService(NewsApiService::class.java, context, ApiConfig().apply { addHeader(NewsHeaderProvider(this@NotificationRepositoryImplTest.context)) })

    init {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single { news }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<EditionRepository> { answering<EditionRepository>("getEditionId" to "US") }
                    // The user hid p-daily (clearCache gives the hidden publishers); p-field syndicates (loadArticles).
                    single<PublisherRepository> {
                        Proxy.newProxyInstance(PublisherRepository::class.java.classLoader, arrayOf(PublisherRepository::class.java)) { _, method, args ->
                            when (method.name) {
                                "clearCache" -> "p-daily"
                                "loadArticles" -> args[0] == "p-field"
                                else -> error("not used: ${method.name}")
                            }
                        } as PublisherRepository
                    }
                    single { IsSyndicatedPublisherUseCase() }
                    // The device is subscribed to the sports segment's pushes.
                    single<PushStateRepository> { answering<PushStateRepository>("observeChannels" to flowOf(listOf("seg-sports"))) }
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
    fun theHistoryHoldsTheRecentPushesOfTheEditionAndSegmentLessTheHiddenPublishers() {
        val repository = NotificationRepositoryImpl()
        val result = onWorker {
            coroutineScope {
                val first = async(start = CoroutineStart.UNDISPATCHED) { repository.observeNotifications().filter { it !is Result.Loading }.first() }
                repository.refreshNotifications()
                first.await()
            }
        }

        val history = (result as Result.Success<NotificationHistoriesResponse>).data
        assertEquals(listOf("push-3"), history.histories.map { it.id })
        assertEquals(true, history.histories.single().isFollowablePublisher)
        assertEquals(72, history.durationInHours)
    }
}
