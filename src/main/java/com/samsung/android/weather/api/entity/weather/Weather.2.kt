package com.samsung.android.weather.api.entity.weather

import java.util.Collections

const val KEY_CURRENT_LOCATION = "cityId:current"
const val KEY_REPRESENT_LOCATION = "cityId:represent"

const val ABNORMAL_TEMP = 999F
const val ABNORMAL_VALUE = "--"

val Weather.updateTime: Long
    get() {
        return currentObservation.time.updateTime
    }

val Weather.forecastExpireTime: Long
    get() {
        val hourExpireTime = if (hourlyObservations.isNotEmpty())
            hourlyObservations[0].time.expireTime
        else
            Long.MAX_VALUE

        val dayExpireTime = if (dailyObservations.isNotEmpty())
            dailyObservations[0].time.expireTime
        else
            Long.MAX_VALUE

        // An empty list counts as Long.MAX_VALUE, so the other list decides; with both lists empty
        // the result is Long.MAX_VALUE.
        return minOf(hourExpireTime, dayExpireTime)
    }

// Returns 0 when the list is empty or the minimum cannot be determined
fun List<Weather>.getMinForecastExpireTime(): Long =
    try {
        // Collections.min throws on an empty list; the catch turns that into 0.
        Collections.min(this) { a, b ->
            a.forecastExpireTime.compareTo(b.forecastExpireTime)
        }.forecastExpireTime
    } catch (t: Throwable) {
        0L
    }

// Returns 0 when the list is empty or the minimum cannot be determined
fun List<Weather>.getMinUpdateTime(): Long =
    try {
        Collections.min(this) { a, b ->
            a.updateTime.compareTo(b.updateTime)
        }.updateTime
    } catch (t: Throwable) {
        0L
    }

/**
 * An empty list gives 0, matching the two functions above.
 */
fun List<Weather>.getObservationExpireTime(): Long =
    if (isEmpty()) 0L else minOf { it.currentObservation.time.expireTime }
