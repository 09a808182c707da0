package com.samsung.android.app.spage.news.ui.appupdate

import android.app.Application
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.data.answering
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

/** The store's update check, as the app-update dialog asks it: the request names the device's model, SIM and sales code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalaxyAppsVersionCheckerTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theRequestCarriesTheModelTheSimsMccAndMncAndTheSalesCode() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimOperator("45005")
        ShadowSystemProperties.override("ro.csc.sales_code", "KOO")
        ShadowBuild.setModel("SM-S918N")
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5e4d3c2b1a096f87")
        startKoin {
            modules(systemKoinModule(context), module { single<AppInfoProvider> { answering("getAppVersionCode" to 1) } })
        }

        val url = Uri.parse(GalaxyAppsVersionChecker().buildRequestUrl())

        assertEquals(listOf("SM-S918N", "450", "05", "KOO"), listOf("deviceId", "mcc", "mnc", "csc").map { url.getQueryParameter(it) })
    }
}
