/*
 * Assembles a full CityEntry for one weather key from the provider readers passed to its
 * constructor. loadWeather first asks the existence checker. Only when a weather row exists does
 * it run the nine section queries in sequence and pack their results into one CityEntry.
 * loadWeather does not use the contentUri and cr properties.
 */
package app.weather.provider2

import android.content.ContentResolver
import model.CityEntry
import app.weather.provider.ContentUriBuilder

class WeatherRepository(
        val contentUri: ContentUriBuilder,
        val cr: ContentResolver,
        val cursor2Forecast: CurrentWeatherDao,
        val cursor2Daily: DailyForecastDao,
        val cursor2Hourly: HourlyForecastDao,
        val cursor2LifeIndex: CursorToLifeIndex,
        val cursor2Alert: AlertCursorReader,
        val cursor2Content: ContentCursorReader,
        val cursor2WeatherExist: WeatherExistChecker,
        val cursor2InsightContent: InsightDao,
        val cursor2LifeStyle: CursorToLifeStyle,
        val cursor2ForecastChange: ForecastChangeDao
) {

    fun loadWeather(wKey: String?): CityEntry?
    {
        if (wKey == null) return null
        // A 0 from hasWeather makes takeIf yield null, so the function returns null and no section
        // query runs.
        return cursor2WeatherExist.hasWeather(wKey).takeIf { it != 0 }?.run {
            val forecastWrapper = cursor2Forecast.queryCurrentWeather(wKey)
            val hourlyForecast = cursor2Hourly.queryHourlyForecasts(wKey)
            val dailyForecast = cursor2Daily.queryDailyForecasts(wKey)
            val conditionList = cursor2LifeIndex.queryLifeIndex(wKey)
            val alertList = cursor2Alert.queryAlerts(wKey)
            val articleList = cursor2Content.queryContents(wKey)
            val insightContentList = cursor2InsightContent.queryInsights(wKey)
            val lifeStyleList = cursor2LifeStyle.queryLifeStyle(wKey)
            val forecastChange = cursor2ForecastChange.queryForecastChange(wKey)

            // Arguments are positional: forecastChange goes before the insight and lifestyle
            // lists, unlike the query order above.
            return@run CityEntry(
                    forecastWrapper,
                    hourlyForecast,
                    dailyForecast,
                    conditionList,
                    alertList,
                    articleList,
                    forecastChange,
                    insightContentList,
                    lifeStyleList
            )
        }
    }
}
