package com.samsung.android.app.spage.news.analytics.braze

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.koin.module.newsAnalyticsModule
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Braze REST user delete through BrazeApiClient, as the app's analytics Koin module builds it, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrazeApiClientTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    @Before
    fun start() {
        validatedNetwork(ApplicationProvider.getApplicationContext<Application>())
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            modules(newsAnalyticsModule)
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aUserIsDeletedUnderItsExternalId() = runBlocking {
        val repository = GlobalContext.get().get<BrazeUserRepository>()
        assertTrue(repository.findUserAttribute("user-1"))
        assertEquals(setOf("user-1"), server.deletedBrazeUsers())
    }

    @Test
    fun aDeleteThatCannotReachTheServerIsNotReportedAsDone() = runBlocking {
        val repository = GlobalContext.get().get<BrazeUserRepository>()
        server.stop()
        assertFalse(repository.findUserAttribute("user-1"))
    }
}
