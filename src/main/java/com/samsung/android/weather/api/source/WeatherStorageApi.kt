package com.samsung.android.weather.api.source

import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.Weather

/**
 * Where the weather API keeps the weather list and the setting that it has read from the weather
 * app, for the caller to hand in (WeatherApiConfigurator.init).
 */
interface WeatherStorageApi {
    fun getWeather(): List<Weather>?
    fun getWeather(key: String): Weather?
    fun getCurrentWeather(): Weather?
    fun getFavoriteWeather(): Weather?
    fun updateWeather(weather: List<Weather>): Int
    fun getSetting(): Setting?
    fun updateSetting(setting: Setting)
}
