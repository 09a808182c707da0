package com.samsung.android.app.spage.news.data.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.edition.datasource.EditionRemoteDataSource
import com.samsung.android.app.spage.news.data.onWorker
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.news.koin.module.newsModule2
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's config and the developer-mode authorization through ConfigRepositoryImpl, and the editions through EditionRemoteDataSource, as the app's Koin module builds it, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    init {
        validatedNetwork(context)
        startKoin {
            androidContext(context)
            modules(
                systemKoinModule(context),
                newsModule2,
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    // The chosen edition is US (clearEdition gives the edition id), which has editor's picks; the device has not opted in to them.
                    single<EditionRepository> { answering<EditionRepository>("clearEdition" to "US") }
                    single<PushSubscriptionRepository> { answering<PushSubscriptionRepository>("observeSubscription" to flowOf(false)) }
                    single { PushStatusUseCase() }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
        System.clearProperty("spage.server.devPassword")
    }

    @Test
    fun theConfigIsThatOfTheChosenEditionWithItsEditorsPicksForADeviceThatDidNotOptIn() {
        val repository = GlobalContext.get().get<ConfigRepository>()
        val config = onWorker { repository.refreshConfig(false, 0) }!!
        assertEquals(true, config.supportSamsungNews)
        assertEquals("US", config.newsConfig!!.edition)
        assertTrue(config.pushConfig!!.supportEditorPickPush)
        assertEquals(config, (onWorker { repository.observeConfig().first() } as Result.Success<ConfigContent>).data)
    }

    @Test
    fun theEditionsAreListedThroughTheEditionDataSource() {
        val editions = onWorker { EditionRemoteDataSource().fetchEditions("310", "US", "US", "US", "", 710011000, "en_US", "SM-S921B") }
        assertEquals(listOf("US", "GB"), editions.getOrThrow()!!.editions.map { it.edition })
    }

    @Test
    fun developerModeOpensOnlyWithTheServersPassword() {
        System.setProperty("spage.server.devPassword", "letmein")
        val repository = GlobalContext.get().get<ConfigRepository>()
        assertTrue(onWorker { repository.fetchConfigValue("letmein") })
        assertFalse(onWorker { repository.fetchConfigValue("guess") })
    }
}
