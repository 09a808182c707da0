package com.samsung.android.app.spage.news.data.ureca.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.api.ureca.UrecaServerUrl
import com.samsung.android.app.spage.news.data.api.ureca.UrecaService
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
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

/** The usage-log withdrawal (UrecaService) through UrecaRepositoryImpl, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrecaRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    init {
        val service = Retrofit.Builder().baseUrl(UrecaServerUrl.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(UrecaService::class.java)
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single { service }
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
    fun theDevicesUsageLogsAreWithdrawnAndAnUnreachableServerIsAFailure() = runBlocking {
        val repository = UrecaRepositoryImpl()
        assertTrue(repository.fetchUrecaStatus() is LeaveServiceResult.Success)

        server.stop()
        val failure = repository.fetchUrecaStatus()
        assertTrue(failure is LeaveServiceResult.Failure)
        assertEquals("URECA", failure.message)
    }
}
