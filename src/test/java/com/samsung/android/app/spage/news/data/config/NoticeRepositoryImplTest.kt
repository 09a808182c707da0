package com.samsung.android.app.spage.news.data.config

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigHeaders
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.config.db.NoticeRoom
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import java.text.DateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The notice list through NoticeRepositoryImpl: fetched from the config service into the notice database, and read there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val room = NoticeRoom.buildDatabase(context)
    private val config: ConfigApi = Retrofit.Builder().baseUrl("${WebServerConfig.baseUrl}config-v2-svc/").addConverters().build()
        .createService(ConfigApi::class.java, context, ApiConfig().apply { addHeader(ConfigHeaders) })

    init {
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single { room.getNoticeDao() }
                    single { room.getPopupHistoryDao() }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        room.close()
        context.deleteDatabase("notice_popup_db")
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun theReleasedNoticesAreStoredAndAReadNoticeStaysReadWhenFetchedAgain() = runBlocking(Dispatchers.IO) {
        val repository = NoticeRepositoryImpl(config, Dispatchers.IO)
        repository.setNoticePopupEnabled(true)
        val notices = repository.observeNoticePopup().first()
        val ids = notices.map { it.id }
        // Each notice shows its own release date (the server's notice-terms came out 7 days ago), not today's.
        val released = Date.from(Instant.now().truncatedTo(ChronoUnit.DAYS).minus(7, ChronoUnit.DAYS))
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(released), notices.first { it.id == "notice-terms" }.convertDateText)
        assertTrue(ids.contains("notice-terms"))
        assertFalse(ids.contains("notice-later"))

        repository.markNoticePopupShown("notice-terms", true)
        repository.setNoticePopupEnabled(false)
        assertEquals(listOf("notice-terms"), repository.observeNoticePopup().first().filter { it.read }.map { it.id })
    }
}
