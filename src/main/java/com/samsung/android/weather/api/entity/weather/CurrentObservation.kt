package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

/**
 * The current weather: its condition and times, the last day's high and low, and the indices
 * derived from the condition's index list (null where the list has none).
 */
@Keep
data class CurrentObservation(
    val condition: Condition = Condition(),
    val time: ForecastTime = ForecastTime(),
    val t24Hrhigh: Temp = Temp(),
    val t24Hrlow: Temp = Temp(),
    var yesterdayMaxTemp: Temp = Temp(),
    var yesterdayMinTemp: Temp = Temp(),
    val webUrl: String = "",
    var insight: List<Insight> = emptyList(),
    var forecastAlert: List<ForecastAlert> = emptyList(),
    var shortTermPrecip: ShortTermPrecipitation? = null,
    var precipitation: Precipitation? = null,
    var humidity: Humidity? = null,
    var uv: UV? = null,
    var dewpoint: DewPoint? = null,
    var visibility: Visibility? = null,
    var pressure: Pressure? = null,
    var sunrise: Sunrise? = null,
    var sunset: Sunset? = null,
    var moonrise: Moonrise? = null,
    var moonset: Moonset? = null,
    var moonPhase: MoonPhase? = null,
    var wind: Wind? = null,
    var aqi: AQI? = null,
    var pm10: PM10? = null,
    var pm25: PM25? = null,
)
