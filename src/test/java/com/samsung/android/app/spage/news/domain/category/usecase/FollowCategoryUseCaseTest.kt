package com.samsung.android.app.spage.news.domain.category.usecase

import android.app.Application
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.onWorker
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.category.repository.CategoryRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Following a category (the section header's Follow, the category screen's check box) keeps it followed; unfollowing ends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowCategoryUseCaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServer.URL_PROPERTY, it.url()) }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServer.URL_PROPERTY)
    }

    @Test
    fun aFollowedCategoryStaysFollowedUntilUnfollowed() {
        validatedNetwork(context)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        val koin = KoinInitializer().create(context).koin
        onWorker { koin.get<OnboardingLocalSource>().loadRegion() }
        val categories = koin.get<CategoryRepository>()
        // The Following tab's categories: the followed ones of the edition.
        fun followed() = onWorker { categories.observeCategoryFilter().first().map { it.id } }

        assertEquals(true, onWorker { koin.get<FollowCategoryUseCase>().followCategory("tech") })
        assertEquals(true, onWorker { categories.fetchCategory("tech") }?.isFollowed)
        assertEquals(listOf("tech"), followed())

        assertEquals(true, onWorker { koin.get<UnfollowCategoryUseCase>().unfollowCategory("tech") })
        assertEquals(emptyList<String>(), followed())
    }
}
