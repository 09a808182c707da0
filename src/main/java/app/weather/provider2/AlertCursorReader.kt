/*
 * Loads the alert rows stored under one weather key from the alert path, turning each row into an
 * Alert through the by-name column readers.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import model.Alert
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getInt
import app.weather.provider.getLong
import app.weather.provider.getString

class AlertCursorReader(private val contentUri: ContentUriBuilder, private val cr: ContentResolver) {

    fun queryAlerts(key: String): ArrayList<Alert?> {
        // For key abc the selection is COL_WEATHER_KEY="abc", with the key placed directly inside
        // the quotes.
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        val uri = contentUri.buildSettingsUri().appendPath("alert").build()
        var cursor: Cursor?
        val list: ArrayList<Alert?> = arrayListOf()
        cursor = cr.query(uri,
                null,
                selection,
                null,
                null)
        // A null cursor yields an empty list; use closes the cursor however the loop ends, and a
        // failure partway keeps the alerts already added.
        cursor?.use {
            runCatching {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        list.add(readAlert(it))
                        it.moveToNext()
                    }
                }
            }.onFailure { e ->
                Log.e("Cursor2Alert", e.localizedMessage)
            }
        }
        return list
    }

    companion object {

        /**
         * Missing columns fall back to defaults, so severity and expire time become 0; arguments
         * must stay in the Alert constructor's order.
         */
        private fun readAlert(cursor: Cursor): Alert {
            return Alert(
                    cursor.getString("COL_WEATHER_KEY"),
                    cursor.getString("COL_ALERT_DETAIL_KEY"),
                    cursor.getString("COL_ALERT_DESCRIPTION"),
                    cursor.getInt("COL_ALERT_SEVERITY_CODE", 0),
                    cursor.getLong("COL_ALERT_EXPIRE_TIME"),
                    cursor.getString("COL_ALERT_ISSUE_TIME"),
                    cursor.getString("COL_ALERT_ISSUE_TIMEZONE"),
                    cursor.getString("COL_ALERT_LINK_URL"))
        }
    }
}
