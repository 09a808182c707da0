package com.samsung.android.weather.api.entity.weather

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherExpiryTest {
    private fun weather(key: String, observationExpiry: Long, hourlyExpiry: Long? = null, dailyExpiry: Long? = null) =
        Weather(
            location = Location(key = key),
            currentObservation = CurrentObservation(time = ForecastTime(expireTime = observationExpiry, updateTime = observationExpiry - 100)),
            hourlyObservations = listOfNotNull(hourlyExpiry?.let { HourlyObservation(time = ForecastTime(expireTime = it)) }),
            dailyObservations = listOfNotNull(dailyExpiry?.let { DailyObservation(time = ForecastTime(expireTime = it)) }),
        )

    @Test
    fun listExpiresWithItsEarliestObservationAndForecast() {
        val list = listOf(weather("a", 5_000, hourlyExpiry = 9_000, dailyExpiry = 7_000), weather("b", 3_000, dailyExpiry = 8_000))

        assertEquals(3_000L, list.getObservationExpireTime())
        // Each weather's forecast expires with the earlier of its first hour and first day.
        assertEquals(7_000L, list.getMinForecastExpireTime())
        assertEquals(2_900L, list.getMinUpdateTime())
        // Without forecasts a weather never expires by them; an empty list gives 0.
        assertEquals(Long.MAX_VALUE, listOf(weather("c", 1_000)).getMinForecastExpireTime())
        assertEquals(0L, emptyList<Weather>().getMinForecastExpireTime())
        assertEquals(0L, emptyList<Weather>().getObservationExpireTime())
    }

    @Test
    fun locationKeysMarkTheCurrentAndRepresentativeLocations() {
        val location = Location(key = "cityId:123")
        assertFalse(location.isCurrentLocation())
        location.assignToCurrent()
        assertTrue(location.isCurrentLocation())
        location.assignToRepresent()
        assertTrue(location.isRepresentative())
        assertFalse(location.isCurrentLocation())
    }
}
