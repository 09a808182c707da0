package com.samsung.android.app.spage.news.data.adservice.repository

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import com.samsung.android.app.spage.news.domain.adservice.entity.AdType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.mas.server.AdServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads repository, loading through the in-tree ads SDK from the ad server stand-in, which has no ads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdRepositoryImplTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: AdServer

    @Before
    fun start() {
        server = AdServer.start(AdType.SPONSORED_11.value)
        System.setProperty(AdServer.URL_PROPERTY, server.url())
        startKoin { modules(module { single<DeveloperRepository> { DeveloperRepositoryImpl(context) } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(AdServer.URL_PROPERTY)
    }

    private fun fetch(repository: AdRepositoryImpl, keyword: String): AdBiddingResult {
        val result = CoroutineScope(Dispatchers.IO).async { repository.fetchAd("today_main", AdType.SPONSORED_11, keyword, "$keyword-key") }
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @Suppress("OPT_IN_USAGE")
        return if (result.isCompleted) result.getCompleted() else throw AssertionError("no ad result for $keyword")
    }

    @Test
    fun eachRequestGetsItsOwnEmptyResultWhichTheScreenKeepsUntilItIsDeleted() {
        val repository = AdRepositoryImpl(context)

        // The second keyword is loaded once the first request is done, not starved by it.
        for (keyword in listOf("sports", "world")) {
            val result = fetch(repository, keyword)
            assertEquals(keyword, result.keyword)
            assertNull(result.nativeBannerAd)
            assertNotNull(result.error)
        }
        assertNotNull(repository.getCachedAd("today_main", AdType.SPONSORED_11, "sports", "sports-key"))
        assertNull(repository.getCachedAd("mini_page", AdType.SPONSORED_11, "sports", "sports-key"))

        repository.deleteAd("today_main")
        assertNull(repository.getCachedAd("today_main", AdType.SPONSORED_11, "sports", "sports-key"))
    }
}
