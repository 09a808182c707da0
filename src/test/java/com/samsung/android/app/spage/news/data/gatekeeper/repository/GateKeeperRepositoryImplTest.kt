package com.samsung.android.app.spage.news.data.gatekeeper.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperApi
import com.samsung.android.app.spage.news.data.api.webserver.gatekeeper.GateKeeperHeaders
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.gatekeeper.entity.GateKeeperEvent
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The service withdrawal and the privacy-action check through GateKeeperRepositoryImpl, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GateKeeperRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    init {
        val api = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(request.newBuilder().apply { GateKeeperHeaders.getHeaders(request).forEach { (k, v) -> header(k, v) } }.build())
        }.build().let { client ->
            Retrofit.Builder().baseUrl(WebServerConfig.baseUrl + "gatekeeper-svc/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(GateKeeperApi::class.java)
        }
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single { api }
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
    fun aWithdrawalIsReportedUntilItsErasureIsCompletedAndTheResultIsKeptForADay() = runBlocking {
        val repository = GateKeeperRepositoryImpl(context)
        assertEquals(GateKeeperEvent.NONE, repository.checkAccess("user@example.com"))

        // The empty answer is kept for a day; clear() lets the next check ask again.
        assertTrue(repository.requestToken("user@example.com", "") is LeaveServiceResult.Success)
        assertEquals(GateKeeperEvent.NONE, repository.checkAccess("user@example.com"))
        repository.clear()
        assertEquals(GateKeeperEvent.GATEKEEPER_WITHDRAW, repository.checkAccess("user@example.com"))

        // Once the erasure is reported complete, the completed withdrawal reads as no event.
        assertTrue(repository.updateAccess(true, "user@example.com"))
        repository.clear()
        assertEquals(GateKeeperEvent.NONE, repository.checkAccess("user@example.com"))
    }
}
