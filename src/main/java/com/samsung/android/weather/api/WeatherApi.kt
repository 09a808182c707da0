/*
 * A read-only facade over the weather data. Entries come from WeatherRepository, change streams
 * come from WeatherSettingFlow, and the widget count comes from the provider held in
 * ProviderHolder. Each getter reloads the repository, so getFavoriteWeather and getLocationCount
 * each read the full list.
 */
package com.samsung.android.weather.api

import android.content.Context
import androidx.annotation.Keep
import app.weather.util.WeatherSettingFlow
import app.weather.ProviderHolder
import app.weather.WeatherRepository

@Keep
object WeatherApi {
    fun getAllWeather(context: Context) = WeatherRepository.getWeatherList(context)

    /**
     * "cityId:current" is the key of the current-location entry, the same key that
     * WeatherCommandApi uses when moving it to the top.
     */
    fun getCurrentLocationWeather(context: Context) =
        WeatherRepository.getWeatherByKey(context, "cityId:current")

    /**
     * Returns null when no location is marked favorite, and the first such entry when several are.
     */
    fun getFavoriteWeather(context: Context) =
        WeatherRepository.getWeatherList(context).firstOrNull { it.location.isFavorite }

    fun getLocationCount(context: Context) =
        WeatherRepository.getWeatherList(context).size

    fun getWeather(context: Context, key: String) =
        WeatherRepository.getWeatherByKey(context, key)

    fun observeWeatherChange() = WeatherSettingFlow.weatherChange

    fun observeShortTermPrecip() = WeatherSettingFlow.shortTermPrecip

    fun getWidgetCount() = ProviderHolder.providerLazy.value.settings.widgets.countWidgets()
}
