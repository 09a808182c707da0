package com.samsung.android.app.spage.news.ui.boot

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The device's start (BOOT_COMPLETED to the manifest's receiver, with the app's Koin modules), with the config of the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BootCompletedReceiverTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServer.URL_PROPERTY, it.url()) }

    /** The launcher's settings provider: the minus-one page is shown, and it is this app's. */
    class ThisAppsPageLauncher : StickyServiceTest.LauncherSettings(visible = true)

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServer.URL_PROPERTY)
    }

    @Test
    fun aBootStartsTheMinusOnePagesServiceAndSetsTheBriefingAlarmsOfTheConfig() = runBlocking {
        validatedNetwork(context)
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        Robolectric.setupContentProvider(ThisAppsPageLauncher::class.java, "com.sec.android.app.launcher.settings")
        val koin = KoinInitializer().create(context).koin
        // The US config's briefing times (07:00 and 18:00), with editor's pick pushes on.
        assertNotNull(koin.get<ConfigRepository>().refreshConfig())
        koin.get<PushSubscriptionRepository>().saveSubscription(PushType.EditorPick, true)

        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        assertEquals(0, alarms.scheduledAlarms.size)

        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(DummyStickyService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
        val hours = (1..50).firstNotNullOfOrNull {
            alarms.scheduledAlarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }[Calendar.HOUR_OF_DAY] }
                .sorted().takeIf { it.size == 2 } ?: null.also { Thread.sleep(100) }
        }
        assertEquals(listOf(7, 18), hours)
    }
}
