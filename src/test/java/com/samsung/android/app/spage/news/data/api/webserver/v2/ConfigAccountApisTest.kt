package com.samsung.android.app.spage.news.data.api.webserver.v2

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.api.webserver.WebServerConfig
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountHeaders
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigHeaders
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.Agreement
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.DeviceInfo
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.LegalConsentInfo
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsRequest
import com.samsung.android.app.spage.news.domain.user.entity.FollowingSettingsRequest
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The config and account services, built as the app builds them (newtrofit, URL holder, headers), against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigAccountApisTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()

    private val config: ConfigApi = Retrofit.Builder().baseUrl("${WebServerConfig.baseUrl}config-v2-svc/").addConverters().build()
        .createService(ConfigApi::class.java, context, ApiConfig().apply { addHeader(ConfigHeaders) })
    private val account: AccountApi = Retrofit.Builder().baseUrl("${WebServerConfig.baseUrl}account-v2-svc/").addConverters().build()
        .createService(AccountApi::class.java, context, ApiConfig().apply { addHeader(AccountHeaders) })

    @After
    fun stop() {
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun legals(deviceId: String) =
        config.getLegals("310", "US", "US", "US", "", 710011000, "en_US", "SM-S921B", deviceId, "").execute().body()!!.content

    @Test
    fun theLegalsAreKeyedByTheConsentTypesAndAgreementsSentAtRegistrationShowInThem() {
        val before = legals("device-1")
        val terms = before.legal[ConsentType.TNC.key]!!
        assertNotNull(before.legal[ConsentType.PN.key])
        assertTrue(terms.isNeedConsent())
        assertFalse(before.hasConsented)

        val device = DeviceInfo("device-1", "US", "US", "US", "", 710011000, "SM-S921B", "en_US")
        val registered = account.registerDevice(LegalConsentInfo("", device, listOf(Agreement(ConsentType.TNC, terms.id!!, true)))).execute()
        assertTrue(registered.isSuccessful)

        val after = legals("device-1")
        assertFalse(after.legal[ConsentType.TNC.key]!!.isNeedConsent())
        assertTrue(after.hasConsented)
        // Another device has agreed to nothing.
        assertTrue(legals("device-2").legal[ConsentType.TNC.key]!!.isNeedConsent())
    }

    @Test
    fun aNewerClientVersionIsOfferedOnlyToOlderClients() {
        fun latest(version: Int) =
            config.getAppVersion("310", "US", "US", "US", "", version, "en_US", "SM-S921B").execute().body()!!.content
        assertNotNull(latest(1).recommended)
        assertNull(latest(Int.MAX_VALUE).recommended)
        assertEquals(listOf("US", "GB"), config.getEditions("310", "US", "US", "US", "", 710011000, "en_US", "SM-S921B")
            .execute().body()!!.editions.map { it.edition })
    }

    @Test
    fun deviceSettingsStartFromTheEditionAndKeepWhatTheAccountChanges() {
        assertEquals(404, account.getDeviceSettings("guid-1", "US", "US", "US", 1).execute().code())
        val init = DeviceSettingsRequest("guid-1", "US", "US", "US", 1, true, false, null)
        val initial = account.initDeviceSettings(init).execute().body()!!
        assertEquals(true, initial.defaultPushEnabled)
        assertEquals(false, initial.editorPickPushOn)

        assertTrue(account.updateNotificationSettings(init.copy(editorPickPushOn = true)).execute().isSuccessful)
        assertTrue(account.updateFollowingSettings(FollowingSettingsRequest("guid-1", "US", "US", "US", 1, publishers = listOf("p-daily"))).execute().isSuccessful)
        val kept = account.getDeviceSettings("guid-1", "US", "US", "US", 1).execute().body()!!
        assertEquals(true, kept.editorPickPushOn)
        assertEquals(listOf("p-daily"), kept.followingSettings!!.publishers)
        // A second init keeps what the account already has.
        assertEquals(true, account.initDeviceSettings(init).execute().body()!!.editorPickPushOn)
    }
}
