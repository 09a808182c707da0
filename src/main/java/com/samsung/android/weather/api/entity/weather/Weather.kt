/*
 * Bundles one location's current, hourly and daily observations with alerts and content into a
 * mutable Weather record, along with read-only extensions that derive timing from it. updateTime
 * and forecastExpireTime read the nested time objects, and the list helpers take the smallest of
 * these values across many records, returning 0 when the list is empty.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep
import com.samsung.android.weather.api.entity.content.InsightContent
import com.samsung.android.weather.api.entity.content.LifeStyleContent
import com.samsung.android.weather.api.entity.content.WeatherLogo
import com.samsung.android.weather.api.entity.content.WebContent
import com.samsung.android.weather.api.entity.content.WebMenu
import com.samsung.android.weather.api.entity.weather.internal.Alert
import com.samsung.android.weather.api.entity.weather.internal.ForecastChange
import java.util.Collections

@Keep
data class Weather(
        var location: Location,
        var currentObservation: CurrentObservation,
        var hasIdx: String = "1",
        var providerName: String = "TWC",
        var logo: WeatherLogo? = null,
        var hourlyObservations: List<HourlyObservation> = emptyList(),
        var dailyObservations: List<DailyObservation> = emptyList(),
        var activityForecast: List<ActivityForecast> = emptyList(),
        var webMenus: List<WebMenu> = emptyList(),
        var alerts: List<Alert> = emptyList(),
        var radar: WebContent? = WebContent(),
        var videos: List<WebContent> = emptyList(),
        var todayStories: List<WebContent> = emptyList(),
        var insightContent: List<InsightContent> = emptyList(),
        var lifeStyleContent: List<LifeStyleContent> = emptyList(),
        var forecastChange: ForecastChange? = null
)

const val KEY_CURRENT_LOCATION = "cityId:current"
const val KEY_REPRESENT_LOCATION = "cityId:represent"

const val ABNORMAL_TEMP = 999F
const val ABNORMAL_VALUE = "--"

val Weather.updateTime: Long
    get() {
        return currentObservation.time.updateTime
    }

/**
 * Takes the earlier expiry of the first hourly entry and the first daily entry; for example, an
 * hourly expiry of 1000 and a daily expiry of 800 gives 800.
 */
val Weather.forecastExpireTime: Long
    get() {
        // An empty list gives Long.MAX_VALUE so it never wins the minimum, which means that when
        // both lists are empty the result is Long.MAX_VALUE.
        val hourExpireTime = if (hourlyObservations.isNotEmpty())
            hourlyObservations[0].time.expireTime
        else
            Long.MAX_VALUE

        val dayExpireTime = if (dailyObservations.isNotEmpty())
            dailyObservations[0].time.expireTime
        else
            Long.MAX_VALUE

        return minOf(hourExpireTime, dayExpireTime)
    }

// Returns 0 when the list is empty or the minimum cannot be determined
fun List<Weather>.getMinForecastExpireTime(): Long =
    try {
        // Compares by forecastExpireTime and then reads it again from the chosen element, so a
        // list holding only records with empty forecasts yields Long.MAX_VALUE, not 0.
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
 * The isEmpty check stops minOf from throwing on an empty list, and gives the same 0 as the
 * helpers above.
 */
fun List<Weather>.getObservationExpireTime(): Long =
    if (isEmpty()) 0L else minOf { it.currentObservation.time.expireTime }
