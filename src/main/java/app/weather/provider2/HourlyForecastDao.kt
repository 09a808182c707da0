/*
 * Loads all hourly-forecast rows for one key from the "weatherinfo_hour" URI and maps each one to
 * an HourlyEntity, ordered by COL_HOURLY_TIME. queryHourlyForecasts walks the cursor and calls
 * readHourlyForecast for each row. A null cursor or no rows gives an empty list.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import app.repository.UriBuilder
import model.HourlyEntity
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getDouble
import app.weather.provider.getFloat
import app.weather.provider.getInt
import app.weather.provider.getLong
import app.weather.provider.getString

class HourlyForecastDao(
    private val contentUri: ContentUriBuilder,
    private val cr: ContentResolver
) {
    /**
     * Maps the current row only. COL_HOURLY_EXPANSION_ICON_NUM passes -1 to getInt, while the
     * other integer columns pass 0. Wind direction is read as String, wind speed and humidity as
     * Int, and rain precipitation as Double.
     */
    private fun readHourlyForecast(cursor: Cursor): HourlyEntity {
        return HourlyEntity(
            key = cursor.getString("COL_WEATHER_KEY"),
            time = cursor.getLong("COL_HOURLY_TIME"),
            isDayOrNight = cursor.getInt("COL_HOURLY_IS_DAY_OR_NIGHT", 0),
            currentTemp = cursor.getFloat("COL_HOURLY_CURRENT_TEMP"),
            highTemp = cursor.getFloat("COL_HOURLY_HIGH_TEMP"),
            lowTemp = cursor.getFloat("COL_HOURLY_LOW_TEMP"),
            iconNum = cursor.getInt("COL_HOURLY_ICON_NUM", 0),
            convertedIconNum = cursor.getInt("COL_HOURLY_CONVERTED_ICON_NUM", 0),
            iconNumExpansion = cursor.getInt("COL_HOURLY_EXPANSION_ICON_NUM", -1),
            rainProbability = cursor.getInt("COL_HOURLY_RAIN_PROBABILITY", 0),
            windDirection = cursor.getString("COL_HOURLY_WIND_DIRECTION"),
            windSpeed = cursor.getInt("COL_HOURLY_WIND_SPEED", 0),
            humidity = cursor.getInt("COL_HOURLY_HUMIDITY", 0),
            weatherText = cursor.getString("COL_HOURLY_WEATHER_TEXT"),
            url = cursor.getString("COL_HOURLY_URL"),
            pm25f = cursor.getInt("COL_HOURLY_PM25F", 0),
            pm25fLevel = cursor.getInt("COL_HOURLY_PM25FLEVEL", 0),
            aqi = cursor.getInt("COL_HOURLY_AQI", 0),
            rainPrecipitation = cursor.getDouble("COL_HOURLY_RAIN_PRECIPITATION"),
            precipitationType = cursor.getInt("COL_HOURLY_PRECIPITATION_TYPE", 0),
            expireTime = cursor.getLong("COL_HOURLY_EXPIRE_TIME")
        )
    }

    fun queryHourlyForecasts(key: String): ArrayList<HourlyEntity> {
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        val list = ArrayList<HourlyEntity>()
        // Unlike the daily query, the sort clause names COL_HOURLY_TIME with no ASC or DESC, so
        // the direction is left to the provider's default.
        cr.query(
            UriBuilder.buildUri(contentUri, "weatherinfo_hour", "build(...)"),
            null, selection, null, "COL_HOURLY_TIME"
        )
            ?.use { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            list.add(readHourlyForecast(cursor))
                            cursor.moveToNext()
                        }
                    }
                } catch (ex: Throwable) {
                    // A failure partway through the loop leaves the earlier rows in the returned
                    // list. The error is only logged under "Cursor2Hourly".
                    Log.e("Cursor2Hourly", ex.localizedMessage)
                }
            }
        return list
    }
}
