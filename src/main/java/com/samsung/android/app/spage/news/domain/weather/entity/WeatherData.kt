package com.samsung.android.app.spage.news.domain.weather.entity

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/**
 * Domain-layer weather snapshot. Matches the shape returned by `GetWeatherDataUseCase`.
 *
 * @param drawableRes Weather icon drawable resource id.
 * @param drawableOnDarkBg Weather icon drawable for dark background.
 * @param drawableOnLightBg Weather icon drawable for light background.
 * @param temperature Temperature.
 * @param weatherText Weather condition description.
 * @param city Location name (city name), not locationKey.
 * @param isValid Whether this data is a valid result.
 */
data class WeatherData(
    @DrawableRes val drawableRes: Int,
    val drawableOnDarkBg: Drawable? = null,
    val drawableOnLightBg: Drawable? = null,
    val temperature: Int,
    val locationKey: String = "",
    val weatherText: String = "",
    val city: String = "",
    val isValid: Boolean = true,
)
