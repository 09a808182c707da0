package com.samsung.android.app.spage.news.data.api.consent

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.newtrofit.ApiConfig
import com.samsung.android.app.spage.newtrofit.addConverters
import com.samsung.android.app.spage.newtrofit.createService
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The account consent API, at the URL that ConsentUrlProvider gives, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentApiTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val context: Context = ApplicationProvider.getApplicationContext()

    private val consent: ConsentApi = Retrofit.Builder().baseUrl(ConsentUrlProvider.baseUrl).addConverters().build()
        .createService(ConsentApi::class.java, context, ApiConfig())

    @After
    fun stop() {
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun required(user: String, type: SamsungAccountConsentType, token: String = "Bearer token") =
        consent.getRequiredConsent(token, "app-id", user, type.value, "app-key", "USA", "en", "USA").execute()

    @Test
    fun anAccountIsAskedOnlyForTheConsentsItHasNotGiven() {
        val asked = required("user-new@example.com", SamsungAccountConsentType.MKT)
        assertEquals(200, asked.code())
        assertEquals(listOf("MKT" to "NOT_AGREED"), asked.body()!!.map { it.type to it.status })
        assertEquals(listOf("PN"), required("user-new@example.com", SamsungAccountConsentType.PN).body()!!.map { it.type })
        // Consent already given is answered with no content.
        assertEquals(204, required("user-agreed@example.com", SamsungAccountConsentType.MKT).code())
        assertEquals(401, required("user-new@example.com", SamsungAccountConsentType.MKT, token = "").code())
    }
}
