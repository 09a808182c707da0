package com.samsung.android.app.spage.news.common.smp

import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.analytics.braze.BrazePushHandler
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.analytics.braze.BrazeMessageHandler
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionStringUseCase
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.koin.module.pushModule
import com.samsung.android.app.spage.news.ui.notification.news.NewsPushManager
import com.samsung.android.app.spage.server.LocalServer
import com.samsung.android.sdk.smp.common.preference.SmpPreferenceStore
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's push handlers as the push SDK's FCM service delivers to them: a new FCM token goes out
 * as the SDK's token broadcast to SmpEventReceiver, which has the device registered with it; a
 * message is routed by its service type to the news or the common handler, each posting its
 * notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FcmServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    private val edition = answering<EditionRepository>("getEditionId" to "us", "getString" to "")

    @After
    fun tearDown() {
        // The push SDK keeps its preferences in singletons: the next test reads its own application's.
        SmpPreferences.instance = null
        SmpPreferenceStore.instance = null
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The device record that the push-device service keeps (unsubscribing nothing answers with it). */
    private fun serverDevice(uuid: String): String =
        (URL(server.url() + "push-device-v2-svc/v1/devices/topics/unsubscribe").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"uuid":"$uuid","topics":[]}""".toByteArray()) }
            if (responseCode == 200) inputStream.bufferedReader().readText() else ""
        }

    @Test
    fun aNewFcmTokenRegistersTheDeviceWithItThroughTheEventReceiver() {
        AppContextHolder.appContext = context
        validatedNetwork(context)
        startKoin {
            androidContext(context)
            modules(
                pushModule,
                systemKoinModule(context),
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                    single<EditionRepository> { edition }
                },
            )
        }
        SmpPreferences.getInstance(context).setPtype("fcm")
        val uuid = GlobalContext.get().get<SystemRepository2>().getHashedProductName()

        Robolectric.setupService(FcmService::class.java).onNewToken("fcm-token-1")

        waitFor { serverDevice(uuid).contains("fcm-token-1") }
        assertTrue(serverDevice(uuid), serverDevice(uuid).contains("\"pushToken\":\"fcm-token-1\""))
    }

    private fun postedTitles() =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .mapNotNull { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString() }

    @Test
    fun aNewsPushAndAPushOfNoServiceEachPostTheirNotification() {
        AppContextHolder.appContext = context
        startKoin {
            androidContext(context)
            modules(
                pushModule,
                module {
                    single<PushNotifier> { NewsPushManager(context, Dispatchers.Unconfined) }
                    single<BrazeMessageHandler> { BrazePushHandler() }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<PublisherRepository> { answering<PublisherRepository>("refreshAll" to emptyList<String>()) }
                    single<OnboardingLocalSource> { answering<OnboardingLocalSource>("observeAgreement" to flowOf(false)) }
                    single<AccountRepository> { answering<AccountRepository>("isConsentAccepted" to false) }
                    single<EditionRepository> { edition }
                    single { EditionStringUseCase() }
                    single<PushSubscriptionRepository> {
                        object : PushSubscriptionRepository {
                            override fun observeStatus(pushType: PushType) = flowOf<Long?>(0L)

                            override fun observeSubscription(pushType: PushType) = flowOf(true)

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
                    single<FreeServerRepository> { answering<FreeServerRepository>("getServerKey" to "", "getServerUrl" to "") }
                    single<UrecaConfig> { answering<UrecaConfig>("getCampaignId" to "us", "isOptedIn" to false) }
                    single { AnalyticsService() }
                },
            )
        }
        // The push SDK hands general messages on only once it is registered for FCM.
        SmpPreferences.getInstance(context).setPtype("fcm")
        val service = Robolectric.setupService(FcmService::class.java)

        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(
                mapOf(
                    "serviceType" to "NEWS",
                    "historyId" to "h-1",
                    "content" to """{"id":"h-1","title":"Storm ahead","url":"https://news.example/h-1","publisher":"Pub","publisherId":"pub-1"}""",
                    "target" to """{"edition":"us","publisherId":"pub-1","topic":"BREAKING_NEWS_V2","topicType":"breaking"}""",
                ),
            ).build(),
        )
        waitFor { "Storm ahead" in postedTitles() }
        assertEquals(listOf("Storm ahead"), postedTitles())

        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(mapOf("title" to "Service notice", "text" to "Back soon", "link" to "https://news.example")).build(),
        )
        waitFor { "Service notice" in postedTitles() }
        assertEquals(setOf("Storm ahead", "Service notice"), postedTitles().toSet())
    }
}
