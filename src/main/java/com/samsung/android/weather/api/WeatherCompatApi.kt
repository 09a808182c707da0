/*
 * Serves weather data for a location key to outside callers. Most getters load the Weather record
 * through WeatherRepository.getWeatherByKey. They then either return one field of its current
 * observation or map the hourly or daily observation lists into index objects with the index
 * factories. A missing record yields null for single values, an empty list for series and false
 * for the refresh check. addDeviceQueryParameter instead reads the settings row and the
 * authorities held in Repositories, and it throws IllegalStateException if those authorities were
 * never set.
 */
package com.samsung.android.weather.api

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.annotation.Keep

import app.di.Repositories
import app.weather.CompanionAppChecker
import app.weather.LifeStyleFilter
import app.weather.ServiceHolder
import app.weather.TimeFormatter
import app.weather.WeatherRepository
import app.weather.WeatherUrlBuilder
import app.weather.provider.getInt
import app.weather.provider.getString

import com.samsung.android.weather.api.entity.weather.AQI
import com.samsung.android.weather.api.entity.weather.ActivityForecast
import com.samsung.android.weather.api.entity.weather.DewPoint
import com.samsung.android.weather.api.entity.weather.Humidity
import com.samsung.android.weather.api.entity.weather.MoonPhase
import com.samsung.android.weather.api.entity.weather.Moonrise
import com.samsung.android.weather.api.entity.weather.Moonset
import com.samsung.android.weather.api.entity.weather.PM10
import com.samsung.android.weather.api.entity.weather.PM25
import com.samsung.android.weather.api.entity.weather.Precipitation
import com.samsung.android.weather.api.entity.weather.Pressure
import com.samsung.android.weather.api.entity.weather.Sunrise
import com.samsung.android.weather.api.entity.weather.Sunset
import com.samsung.android.weather.api.entity.weather.UV
import com.samsung.android.weather.api.entity.weather.Visibility
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.entity.weather.Wind
import com.samsung.android.weather.api.entity.weather.getIndex

import weather.index.PrecipitationFactory2
import weather.index.WindFactory
import weather.index.buildHumidity
import weather.index.buildPrecipitation
import weather.index.buildWind
import weather.index.WindMpsFactory

@Keep
object WeatherCompatApi {

    /**
     * An empty url returns at once, before any settings query. Every other input comes back as the
     * url string, reparsed and possibly rewritten.
     */
    fun addDeviceQueryParameter(context: Context, url: String): String {
        if (url.isEmpty()) {
            return ""
        }
        // If querySettings returns null, cp becomes empty, matches no listed case and takes the
        // else branch.
        val cp = ServiceHolder.serviceLazy.value.contentResolver.querySettings()?.run {
            getString("COL_SETTING_INITIAL_CP_TYPE")
        }.orEmpty()
        // KOR and JPN_V4 only reparse the url, HUA may add one parameter, and all other values are
        // rewritten by WeatherUrlBuilder.
        return when (cp) {
            "KOR" -> {
                Uri.parse(url)
            }
            "JPN_V4" -> {
                Uri.parse(url)
            }
            "HUA" -> {
                Uri.parse(url).buildUpon().apply {
                    // A null primaryAuthority throws here; an empty one is not an error and just
                    // skips the partner parameter.
                    val partner = Repositories.primaryAuthority
                        ?: throw IllegalStateException("the weather api must be init.")
                    if (partner.isNotEmpty()) {
                        appendQueryParameter("partner", partner)
                    }
                }.build()
            }
            else -> {
                val primaryAuthority = Repositories.primaryAuthority
                    ?: throw IllegalStateException("the weather api must be init.")
                // There are two separate fallbacks: 0 is passed as getInt's default, and 1 is used
                // when querySettings returns null.
                val tempScale = ServiceHolder.serviceLazy.value.contentResolver.querySettings()?.run {
                    getInt("COL_SETTING_TEMP_SCALE", 0)
                } ?: 1
                // Both authorities are checked before the build, so a null secondary authority
                // throws even when the primary one is set.
                val secondaryAuthority = Repositories.secondaryAuthority
                    ?: throw IllegalStateException("the weather api must be init.")

                WeatherUrlBuilder.buildWeatherUrl(
                    Uri.parse(url), context, primaryAuthority, tempScale, secondaryAuthority, ""
                )
            }
        }.toString()
    }

    /**
     * Uses LifeStyleFilter.alwaysTruePredicate as the filter. Unlike the other series getters,
     * this returns null rather than an empty list when the key has no weather.
     */
    fun getActivityForecast(context: Context, key: String): List<ActivityForecast>? {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            LifeStyleFilter.toActivityForecasts(this, LifeStyleFilter.alwaysTruePredicate)
        }
    }

    /**
     * As with every single-value getter below, the result is null when either the record or that
     * field is missing.
     */
    fun getAqi(context: Context, key: String): AQI? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.aqi
    }

    fun getDailyPrecipitation(context: Context, key: String): List<Precipitation> {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            // Element 0 is built by buildPrecipitation from the whole record, and later days come
            // from their own dayCondition. map keeps one entry per daily observation, so the sizes
            // match.
            dailyObservations.mapIndexed { index, observation ->
                if (index == 0) {
                    buildPrecipitation(context, this)
                } else {
                    // The lookups at 0 and 47 are passed without a fallback, so a missing entry
                    // reaches the factory as null.
                    PrecipitationFactory2.create(
                        context = context,
                        forecastTime = observation.time,
                        probabilityIndex = observation.dayCondition.getIndex(0),
                        amountIndex = observation.dayCondition.getIndex(47)
                    )
                }
            }
        } ?: listOf()
    }

    fun getDailySunInfo(context: Context, key: String): List<Pair<Sunrise, Sunset>> {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            // Each day's sunrise and sunset are formatted in the current observation's time zone,
            // not in a zone stored per day.
            dailyObservations.map {
                val sunrise = Sunrise(
                    it.time.sunRiseTime,
                    context.getString(StringResources.life_index_sunrise),
                    TimeFormatter.format(
                        it.time.sunRiseTime,
                        context,
                        currentObservation.time.timeZone
                    )
                )
                val sunset = Sunset(
                    it.time.sunSetTime,
                    context.getString(StringResources.life_index_sunset),
                    TimeFormatter.format(
                        it.time.sunSetTime,
                        context,
                        currentObservation.time.timeZone
                    )
                )
                // This gives one pair per daily observation, in the same order.
                sunrise to sunset
            }
        } ?: listOf()
    }

    fun getDewPoint(context: Context, key: String): DewPoint? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.dewpoint
    }

    // humidity is read from condition index 27
    fun getHourlyHumidity(context: Context, key: String): List<Humidity> {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            // Hours without that entry are dropped, so positions can drift from
            // hourlyObservations: 24 hours with 2 missing return 22 items.
            hourlyObservations.mapNotNull {
                val humidityIndex = it.condition.getIndex(27)
                humidityIndex?.run {
                    buildHumidity(context, this)
                }
            }
        } ?: listOf()
    }

    fun getHourlyPrecipitation(context: Context, key: String): List<Precipitation> {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            // Unlike the humidity and wind series, map keeps one entry per hour even when both
            // lookups are null.
            hourlyObservations.map {
                PrecipitationFactory2.create(
                    context = context,
                    forecastTime = it.time,
                    probabilityIndex = it.condition.getIndex(0),
                    amountIndex = it.condition.getIndex(47)
                )
            }
        } ?: listOf()
    }

    // wind is read from condition index 18; its factory depends on the content provider
    fun getHourlyWind(context: Context, key: String, activeCp: String): List<Wind> {
        // activeCp comes from the caller, not from the settings row that addDeviceQueryParameter
        // queries.
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            hourlyObservations.mapNotNull {
                val windIndex = it.condition.getIndex(18)
                windIndex?.run {
                    // Matching is exact and case-sensitive, and any unlisted value falls back to
                    // WindFactory.createWindIndex.
                    when (activeCp) {
                        "HUA" -> buildWind(context, windIndex)
                        "KOR", "JPN", "JPN_V4" -> WindMpsFactory.createWindMpsIndex(
                            context,
                            windIndex
                        )
                        else -> WindFactory.createWindIndex(context, windIndex)
                    }
                }
            }
        } ?: listOf()
    }

    fun getHumidity(context: Context, key: String): Humidity? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.humidity
    }

    fun getMoonPhase(context: Context, key: String): MoonPhase? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.moonPhase
    }

    fun getMoonRise(context: Context, key: String): Moonrise? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.moonrise
    }

    fun getMoonSet(context: Context, key: String): Moonset? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.moonset
    }

    fun getPM10(context: Context, key: String): PM10? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.pm10
    }

    fun getPM25(context: Context, key: String): PM25? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.pm25
    }

    fun getPrecipitation(context: Context, key: String): Precipitation? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.precipitation
    }

    fun getPressure(context: Context, key: String): Pressure? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.pressure
    }

    fun getSunRise(context: Context, key: String): Sunrise? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.sunrise
    }

    fun getSunSet(context: Context, key: String): Sunset? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.sunset
    }

    fun getUV(context: Context, key: String): UV? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.uv
    }

    fun getVisibility(context: Context, key: String): Visibility? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.visibility
    }

    /**
     * The current wind is returned as stored; only getHourlyWind picks a factory by activeCp.
     */
    fun getWind(context: Context, key: String): Wind? {
        return WeatherRepository.getWeatherByKey(context, key)?.currentObservation?.wind
    }

    /**
     * This needs only the application and reads no stored weather.
     */
    fun hasWeatherApp(application: Application): Boolean {
        return CompanionAppChecker.isCompanionAppEnabled(application)
    }

    fun reachToRefreshTime(context: Context, key: String): Boolean {
        return WeatherRepository.getWeatherByKey(context, key)?.run {
            // An expireTime of 0 means unset and is never due. Otherwise the record is due only
            // once strictly past the wall clock: expireTime 1000 gives true at 1001 and false at
            // 1000.
            0L != currentObservation.time.expireTime &&
                currentObservation.time.expireTime < System.currentTimeMillis()
        } ?: false
    }
}
