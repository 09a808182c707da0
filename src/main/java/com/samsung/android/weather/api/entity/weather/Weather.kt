package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep
import com.samsung.android.weather.api.entity.content.InsightContent
import com.samsung.android.weather.api.entity.content.LifeStyleContent
import com.samsung.android.weather.api.entity.content.WeatherLogo
import com.samsung.android.weather.api.entity.content.WebContent
import com.samsung.android.weather.api.entity.content.WebMenu
import com.samsung.android.weather.api.entity.weather.internal.Alert
import com.samsung.android.weather.api.entity.weather.internal.ForecastChange

/**
 * Only location and currentObservation must be passed in. Every property is a var and is part of
 * equals/hashCode, so changing one after the instance is used as a map key or set element breaks
 * lookups.
 */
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
