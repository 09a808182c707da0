/*
 * Fetches the forecast change stored for one key through a ContentResolver. It builds a
 * ForecastChange2 from the first matching row's key, uuid, title, description and expire time. No
 * sort order is given, so when several rows match, the provider decides which one is first. No
 * row, a null cursor or a read error all give null.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.util.Log
import app.repository.UriBuilder
import model.ForecastChange2
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getLong
import app.weather.provider.getString

class ForecastChangeDao(
    private val contentUri: ContentUriBuilder,
    private val cr: ContentResolver
) {
    fun queryForecastChange(key: String): ForecastChange2? {
        var forecastChange: ForecastChange2? = null
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        val uri = UriBuilder.buildUri(contentUri, "forecast_change", "build(...)")
        cr.query(uri, null, selection, null, null)
            ?.use { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        forecastChange = ForecastChange2(
                            key = cursor.getString("COL_WEATHER_KEY"),
                            uuid = cursor.getString("COL_FORECAST_CHANGE_UUID"),
                            title = cursor.getString("COL_FORECAST_CHANGE_TITLE"),
                            description = cursor.getString("COL_FORECAST_CHANGE_DESCRIPTION"),
                            expireTime = cursor.getLong("COL_FORECAST_CHANGE_EXPIRE_TIME")
                        )
                    } else {
                        // An empty result keeps the value null; the variable already starts out
                        // null.
                        forecastChange = null
                    }
                } catch (ex: Throwable) {
                    // The constructor arguments are all read before the assignment, so a failure
                    // on any column leaves null. The error is then only logged under
                    // "Cursor2ForecastChange".
                    Log.e("Cursor2ForecastChange", ex.localizedMessage)
                }
            }
        return forecastChange
    }
}
