/*
 * Raw weather record returned by the local data source, which the repository converts into a
 * WeatherData.
 */
package com.samsung.android.app.spage.news.data.weather.model

data class WeatherContentProviderData(
    val city: String,
    val time: Long,
    val timezone: String,
    val iconNum: Int,
    val temperature: Float,
    val weatherText: String,
    val dayOrNight: Int,
    val sunriseTime: Long,
    val sunsetTime: Long,
    val locationKey: String,
)
