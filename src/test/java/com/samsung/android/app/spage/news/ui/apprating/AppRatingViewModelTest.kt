package com.samsung.android.app.spage.news.ui.apprating

import android.app.Activity
import android.app.Application
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app-rating prompt's last step: with Galaxy Store's review authority and link at hand,
 * AppRatingViewModel opens the link in Galaxy Store and marks the prompt shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppRatingViewModelTest {
    private val shown = mutableListOf<Boolean>()

    private val repository = object : AppRatingRepository {
        override fun observeEligibility(): Flow<Boolean> = flowOf(true)
        override suspend fun setAppRatingShown(shown: Boolean) { this@AppRatingViewModelTest.shown += shown }
        override fun observeRatingResult(): Flow<Boolean> = flowOf(true)
        override fun observeRatingPrompt(): Flow<String> = flowOf("samsungapps://AppRating/com.samsung.android.app.spage")
        override fun observeRating(appRatingEvent: AppRatingEvent): Flow<Int> = flowOf(0)
        override suspend fun loadRatingState() = Unit
        override suspend fun clearRatingData() = Unit
        override suspend fun onUserEngagementEventHappened(appRatingEvent: AppRatingEvent, value: Int?) = Unit
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theReviewLinkOpensInGalaxyStore() = runBlocking {
        startKoin { modules(module { single<AppRatingRepository> { repository } }) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(AppRatingViewModel().openStoreInAppReview(activity))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals("samsungapps://AppRating/com.samsung.android.app.spage", started.dataString)
        assertEquals("com.sec.android.app.samsungapps", started.`package`)
        assertEquals(listOf(false), shown)
    }
}
