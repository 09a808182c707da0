package com.samsung.android.app.spage.news.domain.push.usecase

import android.app.Application
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.api.webserver.model.TopicsUpdateRequest
import com.samsung.android.app.spage.news.data.api.webserver.push.PushApi
import com.samsung.android.app.spage.news.data.push.datasource.PushNotificationDataSource
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.mapper.PushTopicMapper
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.server.LocalServer
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The push device's resync as the Today tab asks for it, with the app's Koin modules, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReSyncPushDataIfNeedUseCaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServer.URL_PROPERTY, it.url()) }

    @After
    fun stop() {
        SmpPreferences.getInstance(context).clearPreferences()
        stopKoin()
        server.stop()
        System.clearProperty(LocalServer.URL_PROPERTY)
    }

    @Test
    fun theServersResyncDateSendsTheDevicesTopicsOnceRegisteringAnUnknownDeviceFirst() = runBlocking {
        validatedNetwork(context)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        val koin = KoinInitializer().create(context).koin
        // An onboarded user with editor's pick pushes on, the push SDK's token at hand and the US config
        // (resync from 2025-01-01) loaded; the server doesn't know the device yet.
        koin.get<OnboardingLocalSource>().resetAll()
        koin.get<PushNotificationDataSource>().setNotificationRead(PushType.EditorPick, true)
        SmpPreferences.getInstance(context).apply {
            setPid("token-1")
            setPtype("fcm")
        }
        assertNotNull(koin.get<ConfigRepository>().refreshConfig())
        val api = koin.get<PushApi>()
        val uuid = koin.get<SystemRepository2>().getHashedProductName()
        fun serverDevice() = api.unsubscribeTopics(TopicsUpdateRequest(null, uuid, "NEWS", emptyList())).execute()

        koin.get<ReSyncPushDataIfNeedUseCase>().reSyncIfNeeded()
        val topic = PushTopicMapper.run { PushType.EditorPick.toNewsPushTopic() }.topic
        val topics = JsonParser.parseString(serverDevice().body()!!.string()).asJsonObject["topics"].asJsonArray
        assertEquals(listOf(topic), topics.map { it.asString })
        assertEquals("2025-01-01", koin.get<PushTokenRepository>().observeRegistration().first())

        // Once done for that date, the resync is not sent again (nor the device registered again).
        api.deleteDevice(uuid).execute()
        koin.get<ReSyncPushDataIfNeedUseCase>().reSyncIfNeeded()
        assertEquals(404, serverDevice().code())
    }
}
