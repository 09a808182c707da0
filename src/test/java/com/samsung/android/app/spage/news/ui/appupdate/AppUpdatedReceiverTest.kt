package com.samsung.android.app.spage.news.ui.appupdate

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.LegalConsentInfo
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's update (MY_PACKAGE_REPLACED to the manifest's receiver, with the app's Koin modules), against the local server. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own, as the update is a process of its own: the update's push work (SmpManager,
// on the main thread) may still wait when the test ends, and a later class of a shared sandbox
// starts with a fresh main looper, so that work would hold PushDataStore's shared lock for good.
@Config(application = Application::class, instrumentedPackages = ["com.samsung.android.app.spage.news.ui.appupdate.process"])
class AppUpdatedReceiverTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServer.URL_PROPERTY, it.url()) }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServer.URL_PROPERTY)
    }

    private fun launcherEntries() =
        context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName),
            0,
        ).map { it.activityInfo.name }

    @Test
    fun anUpdateEnablesTheLauncherAliasAndSendsTheDeviceInfoOfTheNewVersion() = runBlocking {
        validatedNetwork(context)
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val koin = KoinInitializer().create(context).koin
        val alias = "com.samsung.android.app.spage.main.LauncherActivity"
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, alias),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP,
        )
        assertEquals(emptyList<String>(), launcherEntries())
        // The device as the previous version registered it with the account service, its onboarding done.
        val deviceInfo = (koin.get<OnboardingRepository>() as OnboardingRepositoryImpl).createDeviceInfo()
        koin.get<AccountApi>().registerDevice(LegalConsentInfo("", deviceInfo.copy(vs = 700000000), emptyList())).execute()
        koin.get<OnboardingLocalSource>().resetAll()

        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(alias), launcherEntries())
        val sent = (1..50).firstNotNullOfOrNull {
            server.accountDevice(deviceInfo.deviceId)?.getAsJsonObject("deviceInfo")?.takeIf { info ->
                info.get("vs").asInt == deviceInfo.vs
            } ?: null.also { Thread.sleep(100) }
        }
        assertTrue("the server holds the new version's device info", sent != null)
    }
}
