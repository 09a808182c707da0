/*
 * Handles day/night resolution, temperature conversion and navigation to the weather app's detail,
 * locations and settings screens. Each go* method tries the WeatherCommandApi call first. On any
 * thrown error it falls back to a private start* method that launches the matching WeatherIntents
 * intent, and if no activity handles that intent, the same intent is sent as a broadcast. isDay
 * relies on resolveDayPeriod, which uses period codes 1 for day, 2 for night and 3 for unknown.
 * The shared logger is created lazily on first use.
 */
package com.samsung.android.app.spage.news.common.weather

import android.content.ActivityNotFoundException
import android.content.Context
import android.text.format.DateUtils
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.constant.TemperatureScale
import com.samsung.android.weather.api.WeatherCommandApi
import kotlin.math.roundToInt

/**
 * Weather utility functions
 */
object WeatherUtils {
    private val LOGGER: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog("WeatherUtils")
    }

    /**
     * Any dayTime other than 2 counts as day. Only the value 3 triggers a recompute from the
     * clock. If that recompute still yields 3 because sunrise or sunset is 0, the result is true.
     */
    fun isDay(dayTime: Int, sunrise: Long, sunset: Long): Boolean {
        var dayTime = dayTime
        if (dayTime == 3) {
            dayTime = resolveDayPeriod(System.currentTimeMillis(), sunrise, sunset)
        }
        return dayTime != 2
    }

    /**
     * Compares times of day only: each millisecond value is taken modulo one day, which gives the
     * UTC time of day. For example, sunrise at 06:00 and sunset at 18:00 give 21600000 < 64800000,
     * so 12:00 (43200000) returns 1. When the sunrise remainder is larger, night runs from just
     * after sunset up to and including sunrise. The instant of sunrise counts as night in the
     * first case, and the instant of sunset counts as day in the second. Equal remainders always
     * return 1.
     */
    fun resolveDayPeriod(currentTime: Long, sunrise: Long, sunset: Long): Int {
        if (0L == currentTime || 0L == sunrise || 0L == sunset) {
            return 3
        }

        val timeOfDay: Long = currentTime % DateUtils.DAY_IN_MILLIS
        val sunRiseTime: Long = sunrise % DateUtils.DAY_IN_MILLIS
        val sunsetTime: Long = sunset % DateUtils.DAY_IN_MILLIS

        return if (sunRiseTime < sunsetTime) {
            if ((sunRiseTime + 1) <= timeOfDay && timeOfDay <= sunsetTime) {
                1 // day time
            } else {
                2 // night time
            }
        } else {
            if ((sunsetTime + 1) <= timeOfDay && timeOfDay <= sunRiseTime) {
                2
            } else {
                1
            }
        }
    }

    /**
     * Treats the input as Celsius and rounds to the nearest Int; roundToInt throws for NaN. For
     * example, 21.5 converted to FAHRENHEIT gives 70.7, which is returned as 71.
     */
    fun convertTemperatureRounded(toScale: TemperatureScale, celsiusTemp: Float): Int {
        return convertTemperature(
            TemperatureScale.CELSIUS,
            toScale,
            celsiusTemp
        ).roundToInt()
    }

    /**
     * The only check is fromScale == toScale. Any other fromScale is treated as the opposite of
     * the target, so converting to CELSIUS assumes Fahrenheit input (212 gives about 100) and
     * converting to FAHRENHEIT assumes Celsius input (25 gives 77). Any other target scale returns
     * 0 unless the scales match.
     */
    fun convertTemperature(
        fromScale: TemperatureScale,
        toScale: TemperatureScale,
        temp: Float
    ): Float {
        when (toScale) {
            TemperatureScale.CELSIUS -> {
                return if (fromScale == toScale) {
                    temp
                } else {
                    ((temp - 32).toDouble() / 1.8f).toFloat()
                }
            }

            TemperatureScale.FAHRENHEIT -> {
                return if (fromScale == toScale) {
                    temp
                } else {
                    (temp.toDouble() * 1.8f + 32).toFloat()
                }
            }

            else -> {
                // Unknown temperature scale
                return if (fromScale == toScale) temp else 0f
            }
        }
    }

    val logger: DebugLog
        get() = LOGGER

    /**
     * runCatching catches any Throwable from the API, so every failure leads to the intent path,
     * with locationKey passed on as the location extra.
     */
    fun goToWeatherDetail(context: Context, locationKey: String) {
        runCatching {
            //Will Open Weather App Detail Page
            WeatherCommandApi.goToDetail(context, locationKey)
        }.onFailure {
            //Try Weather Intent Approach
            startWeatherDetail(context, locationKey)
        }
    }

    /**
     * Only ActivityNotFoundException triggers the broadcast retry; other failures are only logged.
     * The sendBroadcast call sits outside runCatching, so an error it throws reaches the caller.
     */
    private fun startWeatherDetail(context: Context, locationGuideId: String?) {
        val intent = WeatherIntents.createDetailIntent(locationGuideId)
        runCatching {
            context.startActivity(intent)
        }.onFailure {
                logger.e("startWeatherDetail : $it")
                if (it is ActivityNotFoundException) {
                    context.sendBroadcast(intent)
                }
            }
    }

    /**
     * Uses the same fallback order as goToWeatherDetail, ending at the settings view intent.
     */
    fun goToWeatherLocations(context: Context) {
        runCatching {
            WeatherCommandApi.goToLocations(context)
        }.onFailure {
            startWeatherLocationSetting(context)
        }
    }

    private fun startWeatherLocationSetting(context: Context) {
        val intent = WeatherIntents.createSettingViewIntent()
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            logger.e("startWeatherLocationSetting : $it")
            if (it is ActivityNotFoundException) {
                context.sendBroadcast(intent)
            }
        }
    }

    /**
     * Falls back to the SETTING action intent rather than the settings view intent used by
     * goToWeatherLocations.
     */
    fun goToWeatherSetting(context: Context) {
        runCatching {
            WeatherCommandApi.goToSetting(context)
        }.onFailure {
            startWeatherSetting(context)
        }
    }

    private fun startWeatherSetting(context: Context) {
        val intent = WeatherIntents.createSettingIntent()
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            logger.e("startWeatherSetting : $it")
            if (it is ActivityNotFoundException) {
                context.sendBroadcast(intent)
            }
        }
    }
}
