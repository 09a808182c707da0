/*
 * Bundles the weather writers and one reader behind a single object, exposing eight of the
 * constructor arguments as read-only properties under shorter names.
 */
package app.api

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder
import app.weather.provider2.AlertToCV
import app.weather.provider2.DailyForecastWriter
import app.weather.provider2.ForecastWriter
import app.weather.provider2.HourlyWriter
import app.weather.provider2.LifeIndexWriter
import app.weather.provider2.LifestyleWriter
import provider2.OrderWriter
import app.weather.provider2.ProviderStub
import app.weather.provider2.WebMenuWriter
import app.weather.provider2.WeatherExistChecker
import app.weather.provider2.WeatherRepository

class WeatherStore(contentUri: ContentUriBuilder,
                   cr: ContentResolver,
                   forecastToCV: ForecastWriter,
                   hourlyToCV: HourlyWriter,
                   dailyToCV: DailyForecastWriter,
                   lifeIndexToCV: LifeIndexWriter,
                   webMenuToCV: WebMenuWriter,
                   alertToCV: AlertToCV,
                   lifeStyleToCV: LifestyleWriter,
                   cursor2Weather: WeatherRepository,
                   cursor2WeatherCount: ProviderStub,
                   cursor2WeatherExist: WeatherExistChecker,
                   orderToCV: OrderWriter
) {
    /**
     * Each property holds the very instance passed in, so anything done through it reaches the
     * same object the caller built.
     */
    val forecast = forecastToCV
    val hourly = hourlyToCV
    val daily = dailyToCV
    val lifeIndex = lifeIndexToCV
    val webMenu = webMenuToCV
    val alert = alertToCV
    val lifeStyle = lifeStyleToCV
    /**
     * The initializer refers to the constructor parameter of the same name, so the property simply
     * republishes it.
     */
    val cursor2Weather = cursor2Weather
}
