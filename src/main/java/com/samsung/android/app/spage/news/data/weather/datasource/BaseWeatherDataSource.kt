/*
 * Reads weather data from a content provider through a settings URI and a weather-table URI that
 * each subclass supplies, together with the context and a log tag. fetchWeather reads the last
 * selected location key from the first settings row. saveWeather takes a location key and turns
 * the matching weather row into a WeatherContentProviderData. clearWeather reads the temperature
 * scale from that same settings row. Each method catches any Throwable, logs it and falls back to
 * an empty string, null or CELSIUS respectively.
 */
package com.samsung.android.app.spage.news.data.weather.datasource

import android.content.Context
import android.net.Uri
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.constant.TemperatureScale
import com.samsung.android.app.spage.news.data.weather.model.WeatherContentProviderData

internal abstract class BaseWeatherDataSource : WeatherLocalDataSource {
    protected abstract val context: Context
    protected abstract val weatherTableUri: Uri
    protected abstract val settingsUri: Uri
    protected abstract val sourceName: String

    // Logger tagged with the source name, created on first use
    protected val debugLogger: DebugLog by lazy {
        DebugLog().apply {
            tag = sourceName
        }
    }

    override suspend fun fetchWeather(): String {
        return try {
            // A null projection returns every column. use closes the cursor even when the block
            // throws. A null or empty cursor throws here, and the catch below turns that into an
            // empty result.
            val locationKey = context.contentResolver.query(settingsUri, null, null, null, null).use { cursor ->
                if (cursor == null || !cursor.moveToFirst()) {
                    throw IllegalStateException("cursor is empty")
                }
                // A missing column makes getColumnIndexOrThrow throw, which is also caught. A null
                // stored value passes through and becomes "" through the elvis at the end.
                cursor.getString(cursor.getColumnIndexOrThrow("COL_SETTING_LAST_SEL_LOCATION"))
            }
            debugLogger.i("getFavoriteLocationKey success : $locationKey")
            locationKey
        } catch (t: Throwable) {
            // Logs the failure and yields null, so the trailing elvis maps every failure to an
            // empty string.
            null.also {
                debugLogger.e("getFavoriteLocationKey failed ${t.message}")
            }
        } ?: ""
    }

    override suspend fun saveWeather(locationKey: String): WeatherContentProviderData? {
        return try {
            // The key is bound as a selection argument rather than concatenated into the SQL. If
            // several rows match, only the first is read.
            val weatherData = context.contentResolver.query(
                weatherTableUri,
                null,
                "COL_WEATHER_KEY=?",
                arrayOf(locationKey),
                null
            ).use { cursor ->
                cursor?.takeIf { it.moveToFirst() }?.run {
                    val city = getString(getColumnIndexOrThrow("COL_WEATHER_NAME"))
                    val time = getLong(getColumnIndexOrThrow("COL_WEATHER_TIME"))
                    val timezone = getString(getColumnIndexOrThrow("COL_WEATHER_TIMEZONE"))
                    val iconNum = getInt(getColumnIndexOrThrow("COL_WEATHER_CONVERTED_ICON_NUM"))
                    val temperature = getFloat(getColumnIndexOrThrow("COL_WEATHER_CURRENT_TEMP"))
                    val weatherText = getString(getColumnIndexOrThrow("COL_WEATHER_WEATHER_TEXT"))
                    val isDayOrNight = getInt(getColumnIndexOrThrow("COL_WEATHER_IS_DAY_OR_NIGHT"))
                    val sunriseTime = getLong(getColumnIndexOrThrow("COL_WEATHER_SUNRISE_TIME"))
                    val sunsetTime = getLong(getColumnIndexOrThrow("COL_WEATHER_SUNSET_TIME"))
                    // The location key that was queried is stored alongside the row values.
                    WeatherContentProviderData(city, time, timezone, iconNum, temperature, weatherText, isDayOrNight, sunriseTime, sunsetTime, locationKey)
                } ?: throw IllegalStateException("cursor is empty")
            }
            debugLogger.i("getWeatherData success : \nlocationKey : $locationKey\n$weatherData")
            weatherData
        } catch (t: Throwable) {
            // Covers a null or empty cursor, a missing column and provider errors alike, so
            // callers cannot tell these cases apart.
            debugLogger.e("getWeatherData failed : ${t.message}")
            null
        }
    }

    override suspend fun clearWeather(): TemperatureScale {
        return try {
            context.contentResolver.query(settingsUri, null, null, null, null).use { cursor ->
                cursor?.takeIf { it.moveToFirst() }?.run {
                    val settingTempType = getInt(getColumnIndexOrThrow("COL_SETTING_TEMP_SCALE"))
                    // The stored value is mapped as 0 to Fahrenheit and 1 to Celsius. For example,
                    // a stored 2 throws, is caught, and the method returns CELSIUS.
                    when (settingTempType) {
                        0 -> TemperatureScale.FAHRENHEIT
                        1 -> TemperatureScale.CELSIUS
                        else -> throw IllegalStateException("wrong weather scale type($settingTempType)")
                    }
                } ?: throw IllegalStateException("cursor is empty")
            }.also {
                // This runs only when a scale was read. Failures skip it and are logged in the
                // catch.
                debugLogger.i("getTempScaleFromProvider : $it")
            }
        } catch (t: Throwable) {
            null.also {
                debugLogger.e("getTemperatureScale failed - ${t.message}")
            }
        } ?: TemperatureScale.CELSIUS
    }
}
