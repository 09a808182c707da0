/*
 * Checks whether the weather table holds any row for a weather key, reading only the key column.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.util.Log
import app.repository.UriBuilder
import app.weather.provider.ContentUriBuilder

class WeatherExistChecker(val contentUri: ContentUriBuilder,
                          val cr: ContentResolver) {

    // Returns 1 when a weather row exists for the key, otherwise 0.
    fun hasWeather(key: String): Int
    {
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo")
        val where = "COL_WEATHER_KEY=?"
        var count = 0
        cr.query(
            uri,
            arrayOf("COL_WEATHER_KEY"),
            where,
            arrayOf(key),
            null
        )?.use {
            try {
                // Three matching rows give a count of 3 and a result of 1; no rows or an error
                // leave the count at 0.
                count = if (it.moveToFirst()) it.count else 0
            } catch (e: Throwable) {
                Log.e("Cursor2WeatherExist", e.localizedMessage)
            }
        }
        return if (count <= 0) 0 else 1
    }
}
