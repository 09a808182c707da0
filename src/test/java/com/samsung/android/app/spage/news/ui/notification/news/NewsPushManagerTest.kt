package com.samsung.android.app.spage.news.ui.notification.news

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionStringUseCase
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.NewsContent
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTargetData
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTopic
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushTimestampCheckUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A news push reaches the notification shade through the push manager the FCM service calls: a
 * breaking news of the device's edition that the user opted into is posted and opens its history,
 * while one of another edition or of a hidden publisher is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsPushManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()


    /** The publishers the user hid, as the repository hands them over: joined, and as a list. */
    private val publishers = answering<PublisherRepository>("clearCache" to "hidden-pub", "refreshAll" to listOf("hidden-pub"))

    private val edition =
        object : EditionRepository {
            override fun getEditionId() = "us"

            override fun getString(id: Int) = context.getString(id)

            override suspend fun clearEdition(): String = error("not used")

            override suspend fun fetchEdition() = error("not used")

            override suspend fun refreshEdition(): List<String> = error("not used")

            override suspend fun loadEditions(): String? = error("not used")

            override fun observeEdition() = error("not used")

            override fun observeEditionList() = error("not used")

            override suspend fun saveEdition(editionId: String) = error("not used")
        }

    @Before
    fun setUp() {
        AppContextHolder.appContext = context
        startKoin {
            modules(
                module {
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<PublisherRepository> { publishers }
                    // The user has not agreed to analytics, so the push's logs stay on the device.
                    single<OnboardingLocalSource> { answering<OnboardingLocalSource>("observeAgreement" to flowOf(false)) }
                    single<AccountRepository> { answering<AccountRepository>("isConsentAccepted" to false) }
                    single<EditionRepository> { edition }
                    single { EditionStringUseCase() }
                    single { PushStatusUseCase() }
                    single { PushTimestampCheckUseCase() }
                    single<PushSubscriptionRepository> {
                        object : PushSubscriptionRepository {
                            override fun observeStatus(pushType: PushType) = flowOf<Long?>(0L)

                            override fun observeSubscription(pushType: PushType) = flowOf(pushType == PushType.BreakingNews)

                            override suspend fun saveSubscription(pushType: PushType, subscribed: Boolean) = Unit
                        }
                    }
                    single<PushStateRepository> {
                        object : PushStateRepository {
                            override fun observeChannels() = flowOf<List<String>?>(null)

                            override fun observeMessages() = flowOf(false)

                            override fun observeSettings() = flowOf(emptyList<DailyTimeRange>())

                            override fun observeTokenState() = flowOf(emptyList<DailyTimeRange>())
                        }
                    }
                    single<FreeServerRepository> {
                        object : FreeServerRepository {
                            override fun getServerKey() = ""

                            override fun getServerUrl() = ""
                        }
                    }
                    single<UrecaConfig> {
                        object : UrecaConfig {
                            override fun getCampaignId() = "us"

                            override fun isOptedIn() = false
                        }
                    }
                    single { AnalyticsService() }
                    single { BreakingNewsNotification() }
                },
            )
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun push(historyId: String, title: String, edition: String, publisherId: String) {
        NewsPushManager(context, Dispatchers.Unconfined).showNotification(
            historyId,
            NewsContent(historyId, title, "", "https://news.example/$historyId", "", "", "", "Pub", publisherId, ""),
            NewsPushTargetData(edition, publisherId, NewsPushTopic.BREAKING_NEWS_V2, "breaking"),
            null,
            null,
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun postedTitles() =
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .mapNotNull { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString() }

    @Test
    fun aPushOfTheDevicesEditionIsPostedAndOpensItsHistoryWhileOtherEditionsAndHiddenPublishersAreDropped() {
        push("h-1", "Storm ahead", edition = "US", publisherId = "pub-1")

        assertEquals(listOf("Storm ahead"), postedTitles())
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val posted = manager.allNotifications.single { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE) != null }
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertTrue(opens.dataString.orEmpty(), opens.dataString.orEmpty().endsWith("=h-1"))
        assertEquals("breaking", opens.getStringExtra("topic_type"))

        push("h-2", "Elsewhere", edition = "gb", publisherId = "pub-1")
        push("h-3", "Hidden", edition = "us", publisherId = "hidden-pub")
        assertEquals(listOf("Storm ahead"), postedTitles())
    }

    @Test
    fun aPushOfAPublisherWhoseIdIsPartOfAHiddenOnesIdIsStillPosted() {
        push("h-4", "Town news", edition = "us", publisherId = "pub")

        assertEquals(listOf("Town news"), postedTitles())
    }
}
