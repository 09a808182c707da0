/*
 * Supplies weather to the domain layer from one of two sources, picked once by whether the remote
 * data source reports weather enabled. On that path fetchWeather is always true. Otherwise it is
 * true only when weather widgets are found on the home launcher, or on API 35 and above.
 * fetchForecast loads either by last location key from the remote source, or from the local
 * content-provider source. On the local path it clears stored data and saves the fetched records
 * before mapping. Missing data gives a cached default: the OOBE icon when nothing exists, the
 * sunny icon when a record is absent or unusable.
 */
package com.samsung.android.app.spage.news.data.weather.repository

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.constant.TemperatureScale
import com.samsung.android.app.spage.news.common.weather.WeatherIconMapper
import com.samsung.android.app.spage.news.common.weather.WeatherIntents
import com.samsung.android.app.spage.news.common.weather.WeatherUtils
import com.samsung.android.app.spage.news.data.homelauncher.datasource.HomeLauncherDataSource
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherLocalDataSource
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherRemoteDataSource
import com.samsung.android.app.spage.news.data.weather.model.WeatherContentProviderData
import com.samsung.android.app.spage.news.domain.homelauncher.entity.HomeLauncherComponent
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData
import com.samsung.android.app.spage.news.domain.weather.repository.WeatherRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.cancellation.CancellationException

class WeatherRepositoryImpl : WeatherRepository, KoinComponent {

    private val logger: DebugLog by lazy { createLogger() }
    private val contentProviderDataSource: WeatherLocalDataSource by inject()
    private val weatherSdkDataSource: WeatherRemoteDataSource by inject()
    private val homeLauncherDataSource: HomeLauncherDataSource by inject()
    /**
     * Read once at construction and never reassigned, so both public methods keep the same source
     * choice for the life of this instance.
     */
    private var useSdk = weatherSdkDataSource.isWeatherEnabled()
    private val defaultOobeData: WeatherData by lazy { createOobeDefault() }
    private val defaultSunnyData: WeatherData by lazy { createSunnyDefault() }

    override suspend fun fetchWeather(): Boolean {
        if (useSdk) {
            return true
        } else {
            return checkWeatherWidgets()
        }
    }

    override suspend fun fetchForecast(): WeatherData {
        return if (useSdk) {
            loadFromSdk()
        } else {
            loadFromContentProvider()
        }
    }

    private suspend fun checkWeatherWidgets(): Boolean {
        // Filled by one or more launcher queries; if a query throws, only what was gathered before
        // the failure is counted.
        val widgetList = mutableSetOf<HomeLauncherComponent>()
        try {
            when {
                // Below API 33 a single query covers every weather widget.
                SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                    val widgetName =
                        "appWidgetProvider LIKE '%com.sec.android.daemonapp%'"
                    widgetList.addAll(homeLauncherDataSource.loadLauncherData(widgetName))
                }

                // API 33 and 34 need one query per entry in WeatherIntents.widgetNames, with
                // results merged into the set.
                SDK_INT >= Build.VERSION_CODES.TIRAMISU && SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM -> {
                    for (widgetName in WeatherIntents.widgetNames) {
                        widgetList.addAll(homeLauncherDataSource.loadLauncherData(widgetName))
                    }
                }

                else -> return true // For API 35 and above
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not absorbed by the catch-all below.
            throw e
        } catch (e: Throwable) {
            // Other failures are only logged, so a failure on the first query yields false.
            logger.e("failed to get weather widget count : $e")
        }
        widgetList.forEach { component ->
            logger.d("component: $component")
        }

        // For example, two matching components give true and none gives false.
        return widgetList.size != 0
    }


    private suspend fun loadFromContentProvider(): WeatherData {
        var weatherData: WeatherContentProviderData? = null
        var weatherEntity: WeatherData
        val cpDatas = contentProviderDataSource.fetchWeather()
        // No records yet means weather was never set up, so the OOBE placeholder is returned
        // without clearing stored data.
        if (cpDatas.isEmpty()) {
            weatherEntity = defaultOobeData
        } else {
            // Clearing runs before saving, and the scale it returns is used later to convert the
            // saved record's temperature.
            val unit: TemperatureScale = contentProviderDataSource.clearWeather()
            weatherData = contentProviderDataSource.saveWeather(cpDatas)

            if (weatherData == null) {
                weatherEntity = defaultSunnyData
            } else {
                weatherEntity = toWeatherEntity(weatherData, unit)
            }
        }
        logger.i("loadWeatherDataByContentProvider() : $weatherEntity")
        return weatherEntity
    }

    private suspend fun loadFromSdk(): WeatherData {
        val lastLocationKey: String = weatherSdkDataSource.fetchCurrentWeather()
        val result: WeatherData
        // An empty key gives the OOBE default. A null forecast for a real key gives the sunny
        // default instead.
        if (lastLocationKey.isEmpty()) {
            result = defaultOobeData
        } else {
            result = weatherSdkDataSource.fetchForecast(lastLocationKey) ?: defaultSunnyData
        }
        logger.i("weatherSdkDataSource() : $result")
        return result
    }


    /**
     * Treats iconNum -1 or temperature 999.0 as unusable and returns the sunny default. Otherwise
     * it picks the icon from the day/night state that WeatherUtils derives from dayOrNight,
     * sunrise and sunset. The temperature is converted to the given scale and rounded.
     */
    fun toWeatherEntity(rawData: WeatherContentProviderData, type: TemperatureScale): WeatherData {
        if (rawData.iconNum != -1 && rawData.temperature != 999.0f) {
            var dayOrNight = WeatherUtils.isDay(rawData.dayOrNight, rawData.sunriseTime, rawData.sunsetTime)

            return WeatherData(
                drawableRes = WeatherIconMapper.toIconResource(rawData.iconNum, dayOrNight),
                temperature = WeatherUtils.convertTemperatureRounded(
                    type,
                    rawData.temperature
                ),
                locationKey = rawData.locationKey,
                weatherText = rawData.weatherText,
                city = rawData.city
            )
        } else {
            return defaultSunnyData
        }
    }

    /**
     * Both defaults set only an icon and a temperature of 0, so city, text and location key take
     * whatever WeatherData defaults to.
     */
    private fun createSunnyDefault(): WeatherData {
        return WeatherData(
            drawableRes = DrawableResources.ic_weather_sunny,
            temperature = 0,
        )
    }

    private fun createOobeDefault(): WeatherData {
        return WeatherData(drawableRes = DrawableResources.ic_weather_oobe, temperature = 0)
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "WeatherRepositoryImpl"
        }
    }
}
