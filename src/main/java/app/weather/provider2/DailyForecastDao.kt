/*
 * Loads every daily-forecast row stored for one key through a ContentResolver and returns them as
 * a list of DailyForecast, sorted by COL_DAILY_TIME ascending. queryDailyForecasts runs the query
 * and walks the cursor. It calls readDailyForecast once per row to map the named columns. A null
 * cursor or no matching rows gives an empty list, never null.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import app.repository.UriBuilder
import model.DailyForecast
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getFloat
import app.weather.provider.getInt
import app.weather.provider.getLong
import app.weather.provider.getString

class DailyForecastDao(
    private val contentUri: ContentUriBuilder,
    private val cp: ContentResolver
) {
    /**
     * Maps only the current cursor row; the loop in queryDailyForecasts does the moving.
     * COL_DAILY_EXPANSION_ICON_NUM passes -1 to getInt, while the day and night expansion icon
     * columns pass 0. PM10 and PM2.5 are read as Float, each with a separate Int level column.
     */
    private fun readDailyForecast(cursor: Cursor): DailyForecast {
        return DailyForecast(
            key = cursor.getString("COL_WEATHER_KEY"),
            highTemp = cursor.getFloat("COL_DAILY_HIGH_TEMP"),
            lowTemp = cursor.getFloat("COL_DAILY_LOW_TEMP"),
            convertedIconNum = cursor.getInt("COL_DAILY_CONVERTED_ICON_NUM", 0),
            expansionIconNum = cursor.getInt("COL_DAILY_EXPANSION_ICON_NUM", -1),
            time = cursor.getLong("COL_DAILY_TIME"),
            dailySunriseTime = cursor.getLong("COL_DAILY_SUNRISE_TIME"),
            dailySunsetTime = cursor.getLong("COL_DAILY_SUNSET_TIME"),
            currentTemp = cursor.getFloat("COL_DAILY_CURRENT_TEMP"),
            iconNum = cursor.getInt("COL_DAILY_ICON_NUM", 0),
            convertedIconDayNum = cursor.getInt("COL_DAILY_CONVERTED_ICON_DAY_NUM", 0),
            expansionDayIconNum = cursor.getInt("COL_DAILY_EXPANSION_DAY_ICON_NUM", 0),
            iconNightNum = cursor.getInt("COL_DAILY_ICON_NIGHT_NUM", 0),
            convertedIconNightNum = cursor.getInt("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", 0),
            expansionNightIconNum = cursor.getInt("COL_DAILY_EXPANSION_NIGHT_ICON_NUM", 0),
            pm10 = cursor.getFloat("COL_DAILY_PM10"),
            pm10Level = cursor.getInt("COL_DAILY_PM10LEVEL", 0),
            pm25 = cursor.getFloat("COL_DAILY_PM25"),
            pm25Level = cursor.getInt("COL_DAILY_PM25LEVEL", 0),
            weatherText = cursor.getString("COL_DAILY_WEATHER_TEXT"),
            weatherTextNight = cursor.getString("COL_DAILY_WEATHER_TEXT_NIGHT"),
            narrativeText = cursor.getString("COL_DAILY_NARRATIVE_TEXT"),
            narrativeTextNight = cursor.getString("COL_DAILY_NARRATIVE_TEXT_NIGHT"),
            url = cursor.getString("COL_DAILY_URL"),
            probability = cursor.getInt("COL_DAILY_PROBABILITY", 0),
            probabilityNight = cursor.getInt("COL_DAILY_PROBABILITY_NIGHT", 0),
            expireTime = cursor.getLong("COL_DAILY_EXPIRE_TIME")
        )
    }

    fun queryDailyForecasts(key: String): ArrayList<DailyForecast> {
        // Same quoted form as the other queries: key k1 becomes COL_WEATHER_KEY="k1".
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        val list = ArrayList<DailyForecast>()
        cp.query(
            UriBuilder.buildUri(contentUri, "weatherinfo_daily", "build(...)"),
            null, selection, null, "COL_DAILY_TIME ASC"
        )
            ?.use { cursor ->
                try {
                    // moveToFirst covers the empty case. The loop then reads a row and advances
                    // until isAfterLast, so each matching row is added once, in cursor order.
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            list.add(readDailyForecast(cursor))
                            cursor.moveToNext()
                        }
                    }
                } catch (ex: Throwable) {
                    // An exception stops the loop but keeps the rows already added, so the caller
                    // can receive a partial list. The only other trace is this log entry under
                    // "Cursor2Daily".
                    Log.e("Cursor2Daily", ex.localizedMessage)
                }
            }
        return list
    }
}
