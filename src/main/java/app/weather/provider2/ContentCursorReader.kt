/*
 * Loads the content rows stored under one weather key from the content path, building one Content
 * per row with the by-name column readers, in the same query-and-iterate pattern as
 * AlertCursorReader.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import model.Content
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getInt
import app.weather.provider.getLong
import app.weather.provider.getString

class ContentCursorReader(private val contentUri: ContentUriBuilder, private val cr: ContentResolver) {

    fun queryContents(key: String): ArrayList<Content?> {
        // Key xyz gives the selection COL_WEATHER_KEY="xyz"; the key is pasted between the quotes
        // as is.
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        val uri = contentUri.buildSettingsUri().appendPath("content").build()
        var cursor: Cursor?
        val list: ArrayList<Content?> = arrayListOf()
        cursor = cr.query(uri,
                null,
                selection,
                null,
                null)
        // When the query returns null the list comes back empty; otherwise use closes the cursor
        // even if reading fails.
        cursor?.use {
            // An exception while reading is logged and ends the loop, so the list holds only the
            // rows read before it.
            runCatching {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        list.add(readContent(it))
                        it.moveToNext()
                    }
                }
            }.onFailure { e ->
                Log.e("Cursor2Content", e.localizedMessage)
            }
        }
        return list
    }

    companion object {

        /**
         * Absent columns become defaults: type, order and expire time 0, text fields empty;
         * argument order must match the Content constructor.
         */
        private fun readContent(cursor: Cursor): Content {
            return Content(
                    cursor.getString("COL_WEATHER_KEY"),
                    cursor.getString("COL_CONTENT_ID"),
                    cursor.getInt("COL_CONTENT_TYPE", 0),
                    cursor.getString("COL_CONTENT_TITLE"),
                    cursor.getString("COL_CONTENT_DESC"),
                    cursor.getString("COL_CONTENT_NARRATIVE"),
                    cursor.getString("COL_CONTENT_THUMBNAIL"),
                    cursor.getString("COL_CONTENT_LINK_URL"),
                    cursor.getString("COL_CONTENT_MORE_URL"),
                    cursor.getLong("COL_CONTENT_EXPIRE_TIME"),
                    cursor.getInt("COL_CONTENT_ORDER", 0)
            )
        }
    }
}
