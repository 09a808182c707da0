/*
 * Counts stored widget rows by querying the widget table for the widget id column alone.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.util.Log
import app.repository.UriBuilder
import app.weather.provider.ContentUriBuilder

class WidgetCounter(val contentUri: ContentUriBuilder,
                    val cr: ContentResolver
) {
    fun countWidgets(): Int
    {
        val uri = UriBuilder.buildUri(contentUri, "widget")
        var count = 0
        // The four-argument overload with null query arguments applies no filter, so every widget
        // row is counted; a null cursor or an error leaves 0.
        cr.query(
                uri,
                arrayOf("COL_WIDGET_ID"),
                null,
            null
        )?.use {
            try {
                if (it.moveToFirst()) {
                    count = it.count
                }
            } catch (e: Throwable) {
                Log.e("Cursor2Count", e.localizedMessage)
            }
        }

        return count
    }
}
