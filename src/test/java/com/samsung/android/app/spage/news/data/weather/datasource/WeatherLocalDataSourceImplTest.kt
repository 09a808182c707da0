package com.samsung.android.app.spage.news.data.weather.datasource

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherLocalDataSourceImplTest {
    @Test
    fun withoutTheWeatherAppWeatherIsDisabledAndGivesNoLocation() =
        runBlocking {
            val source = WeatherLocalDataSourceImpl(ApplicationProvider.getApplicationContext())

            assertFalse(source.isWeatherEnabled())
            assertEquals("", source.fetchCurrentWeather())
            assertNull(source.fetchForecast("cityId:current"))
        }
}
