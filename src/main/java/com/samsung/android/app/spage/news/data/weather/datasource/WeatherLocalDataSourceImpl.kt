package com.samsung.android.app.spage.news.data.weather.datasource

import android.app.Application
import com.samsung.android.app.spage.news.common.weather.WeatherIconMapper
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.weather.api.WeatherApi
import com.samsung.android.weather.api.WeatherApiConfigurator
import com.samsung.android.weather.api.entity.weather.ABNORMAL_TEMP
import com.samsung.android.weather.api.entity.weather.Weather
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The weather app's data through its weather API, which this application sets up on first use:
 * the key of the current location (else of the first location the app lists) and each location's
 * weather. Without the weather app, or where it does not let this app in, weather is disabled.
 */
class WeatherLocalDataSourceImpl(
    private val application: Application,
) : WeatherRemoteDataSource {
    private val enabled by lazy {
        WeatherApiConfigurator.init(application) == WeatherApiConfigurator.SUCCESS
    }

    override fun isWeatherEnabled(): Boolean = enabled

    override suspend fun fetchCurrentWeather(): String =
        withContext(Dispatchers.IO) {
            if (!enabled) return@withContext ""
            val weather = WeatherApi.getCurrentLocationWeather(application) ?: WeatherApi.getAllWeather(application).firstOrNull()
            weather?.location?.key.orEmpty()
        }

    override suspend fun fetchForecast(location: String): WeatherData? =
        withContext(Dispatchers.IO) {
            if (!enabled) return@withContext null
            WeatherApi.getWeather(application, location)?.toWeatherData()
        }

    /**
     * Null while the weather app has no temperature for the location.
     */
    private fun Weather.toWeatherData(): WeatherData? {
        val condition = currentObservation.condition
        if (condition.temp.value == ABNORMAL_TEMP) return null
        return WeatherData(
            drawableRes = WeatherIconMapper.toIconResource(condition.iconNum, currentObservation.time.isDay),
            temperature = condition.temp.convertedValue,
            locationKey = location.key,
            city = location.cityName,
        )
    }
}
