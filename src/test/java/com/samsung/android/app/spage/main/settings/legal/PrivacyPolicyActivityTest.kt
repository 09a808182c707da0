package com.samsung.android.app.spage.main.settings.legal

import android.app.Application
import android.webkit.WebView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older settings' privacy policy page, opened in the US: it loads the country's page over HTTPS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyPolicyActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun thePolicyPageOfTheCountryLoadsOverHttps() {
        startKoin {
            modules(module {
                single<SystemRepository2> {
                    Proxy.newProxyInstance(SystemRepository2::class.java.classLoader, arrayOf(SystemRepository2::class.java)) { _, _, _ -> "US" } as SystemRepository2
                }
            })
        }
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()

        val page = activity.findViewById<WebView>(R.id.privacy_policy_web_view)
        assertEquals(
            "https://content.example/contents/legal/us/${Locale.getDefault().isO3Language}/globalpp.html",
            shadowOf(page).lastLoadedUrl,
        )
    }
}
