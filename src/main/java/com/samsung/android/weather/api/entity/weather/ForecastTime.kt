package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

/**
 * The times of an observation: when it was made (epoch millis, in its time zone), the sun and
 * moon times of its day, when it was updated and when it expires. arcticNightType is 1 for a
 * white night, 2 for a polar night, else normal.
 */
@Keep
data class ForecastTime(
    val epochTime: Long = 0L,
    val timeZone: String = "",
    val localTime: String = "",
    val isDay: Boolean = true,
    val sunRiseTime: Long = 0L,
    val sunSetTime: Long = 0L,
    val moonRiseTime: Long = 0L,
    val moonSetTime: Long = 0L,
    val dawn: Long = 0L,
    val dusk: Long = 0L,
    val twilight: Long = 0L,
    var arcticNightType: Int = 0,
    val phaseLevel: Int = 0,
    val shortTermRadarUpdateTime: Long = 0L,
    var updateTime: Long = 0L,
    var expireTime: Long = 0L,
)

/**
 * Whether [now] lies between the time's sunrise and sunset; without them, the time's own day flag.
 */
fun isDay(time: ForecastTime, now: Long): Boolean =
    if (time.sunRiseTime == 0L || time.sunSetTime == 0L) time.isDay
    else now >= time.sunRiseTime && now < time.sunSetTime
