package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** The logo of the weather data's source. */
@Keep
data class WeatherLogo(
    val source: String = "",
    val weatherLogoText: String = "",
    val weatherLogoUrl: String = "",
)
