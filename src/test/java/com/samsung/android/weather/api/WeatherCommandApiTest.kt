package com.samsung.android.weather.api

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.common.weather.WeatherUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherCommandApiTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun installWeatherActivity(action: String) {
        val component = ComponentName(PackageName.Daemon, "$action.Activity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }

    @Test
    fun theNewsWeatherLinkOpensTheWeatherAppsDetailOfTheCity() {
        installWeatherActivity("com.samsung.android.weather.intent.action.DETAIL")

        WeatherUtils.goToWeatherDetail(app, "cityId:current")

        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.samsung.android.weather.intent.action.DETAIL", started.action)
        assertEquals(PackageName.Daemon, started.`package`)
        assertEquals("cityId:current", started.getStringExtra("location_key"))
        // The key registered for this app is what the weather app is told it is.
        assertEquals(3002, started.getIntExtra("externalFrom", 0))
        assertEquals(app.packageName, started.getStringExtra("from"))
    }

    @Test
    fun withoutTheWeatherAppNothingIsStarted() {
        assertEquals(-2, WeatherCommandApi.goToLocations(app))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anAppWithoutCommandPermissionMayNotAskForARefresh() {
        // This app's command permission is 1; a refresh needs 2.
        assertFalse(WeatherCommandApi.refresh(app))
        assertEquals(0, shadowOf(app).broadcastIntents.size)
    }
}
