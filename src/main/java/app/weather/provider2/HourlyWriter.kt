/*
 * Writes hourly rows for one location to the "weatherinfo_hour" table as one batch of inserts
 * through the ContentResolver. Every row is stamped with the caller's key in COL_WEATHER_KEY
 * rather than a key taken from the entity, and null entries in the list are skipped. Batch
 * failures are caught and logged.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.util.Log
import app.repository.UriBuilder
import model.HourlyEntity
import app.weather.provider.ContentUriBuilder

class HourlyWriter(
    private val contentUri: ContentUriBuilder,
    private val contentResolver: ContentResolver
) {
    fun writeHourly(
        key: String,
        entities: List<HourlyEntity?>
    ) {
        val operations: ArrayList<ContentProviderOperation> = arrayListOf()
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo_hour", "build(...)")
        for (new in entities) {
            // Null entries produce no row: [a, null, b] gives two inserts in the order a, b.
            new ?: continue
            val values = ContentValues()
            // The key comes from the parameter, so all rows in one call share it.
            values.put("COL_WEATHER_KEY", key)
            values.put("COL_HOURLY_TIME", new.time)
            values.put("COL_HOURLY_IS_DAY_OR_NIGHT", new.isDayOrNight)
            values.put("COL_HOURLY_CURRENT_TEMP", new.currentTemp)
            values.put("COL_HOURLY_HIGH_TEMP", new.highTemp)
            values.put("COL_HOURLY_LOW_TEMP", new.lowTemp)
            values.put("COL_HOURLY_ICON_NUM", new.iconNum)
            values.put("COL_HOURLY_CONVERTED_ICON_NUM", new.convertedIconNum)
            values.put("COL_HOURLY_RAIN_PROBABILITY", new.rainProbability)
            values.put("COL_HOURLY_RAIN_PRECIPITATION", new.rainPrecipitation)
            values.put("COL_HOURLY_PRECIPITATION_TYPE", new.precipitationType)
            values.put("COL_HOURLY_WIND_DIRECTION", new.windDirection)
            values.put("COL_HOURLY_WIND_SPEED", new.windSpeed)
            values.put("COL_HOURLY_HUMIDITY", new.humidity)
            values.put("COL_HOURLY_WEATHER_TEXT", new.weatherText)
            values.put("COL_HOURLY_PM25F", new.pm25f)
            values.put("COL_HOURLY_PM25FLEVEL", new.pm25fLevel)
            values.put("COL_HOURLY_AQI", new.aqi)
            values.put("COL_HOURLY_URL", new.url)
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build())
        }
        runCatching {
            // A URI without an authority makes !! throw inside runCatching, so it is logged under
            // HourlyToCV like any other batch failure.
            contentResolver.applyBatch(uri.authority!!, operations)
        }.onFailure { Log.e("HourlyToCV", it.localizedMessage) }
    }
}
