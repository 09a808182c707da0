package com.samsung.android.app.spage.news.data.system.datasource

import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.data.system.datasource.DeviceModeChecker
import com.samsung.android.app.spage.common.data.system.datasource.TimeDataSource
import com.samsung.android.app.spage.common.data.system.repository.SystemRepository2Impl
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.HashUtils
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/** The device facts that SystemRepository2 reads, bound as the app binds them: from the developer settings in developer mode. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (instrumentedPackages sets it apart): the factory, an object, keeps the
// developer repository of the first Koin it meets, which tests that start the app's Koin would leave stopped.
@Config(application = Application::class, instrumentedPackages = ["com.samsung.android.app.spage.news.data.system.datasource"])
class SystemDataSourceFactoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE)

    @After
    fun stop() {
        stopKoin()
        // The factory keeps the developer repository it resolved: leave it out of developer mode.
        prefs.edit(commit = true) { putBoolean("pref.developer_mode71001", false) }
    }

    @Test
    fun inDeveloperModeTheCountryRegionLanguageAndModelAreTheDeveloperSettings() {
        prefs.edit(commit = true) {
            putBoolean("pref.developer_mode71001", true)
            putString("pref.sim_country_code", "kr")
            putString("pref.mcc", "450")
            putString("pref.locale_language", "DE")
            putString("pref.server_model", "SM-T1")
        }
        val koin = startKoin {
            modules(
                module {
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<OneUiVersionSource> { SystemDataSourceFactory.getDeviceInfoSource() }
                    single<DeviceInfoSource> { SystemDataSourceFactory.getTelephonySource(context) }
                    single<SystemInfoSource> { SystemDataSourceFactory.localeSource }
                    single { TimeDataSource() }
                    single { DeviceModeChecker(context) }
                    single<SystemRepository2> { SystemRepository2Impl() }
                },
            )
        }.koin
        val system = koin.get<SystemRepository2>()

        assertEquals("KR", system.getCountryCode())
        assertEquals("KOR", system.getIso3CountryCode(system.getCountryCode()))
        assertEquals("450", system.getMcc())
        assertEquals("de", system.getBuildId())
        assertEquals("SM-T1", system.getVersionCode())
    }

    @Test
    fun outOfDeveloperModeWithoutReadableImeiAndSerialTheUserIdIsTheHashOfTheDevicesAndroidId() {
        // Like a device of today, whose IMEI and serial an app can't read. The app's sources out of
        // developer mode (the factory is left alone: it would keep this test's repository).
        ShadowBuild.setSerial(null)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5e4d3c2b1a096f87")
        val koin = startKoin { modules(systemKoinModule(context)) }.koin

        assertEquals(HashUtils.sha256("5e4d3c2b1a096f87"), koin.get<SystemRepository2>().getUserId())
    }
}
