/*
 * Reads and updates the provider's settings path through the given resolver; both methods rebuild
 * the same URI on each call and keep no other state.
 */
package app.api

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.util.Log
import app.weather.provider.ContentUriBuilder

class SettingsProvider(private val contentUri: ContentUriBuilder, private val cr: ContentResolver) {

    /**
     * Returns the resolver's updated-row count, or -1 when a query of the same URI lacks the
     * column, when value is not a String, Int, Float or Long (a Boolean gives -1 with no write),
     * or when anything throws.
     */
    fun updateSetting(columnName: String?, value: Any?): Int {
        val uriBuilder = contentUri.buildSettingsUri().appendPath("settings")
        val uri = uriBuilder.build()
        cr.query(uri,
                null,
                null,
                null,
                null)?.use {
            runCatching {
                if (it.getColumnIndex(columnName) == -1) {
                    // use and runCatching are inline, so this returns from updateSetting itself;
                    // if the query yields null the column check is skipped.
                    return -1
                }
            }.onFailure { e ->
                Log.e("", e.localizedMessage)
            }
        }

        return try {
            val contentValues = ContentValues()
            when (value) {
                is String -> contentValues.put(columnName, value)
                is Int -> contentValues.put(columnName, value)
                is Float -> contentValues.put(columnName, value)
                is Long -> contentValues.put(columnName, value)
                else -> return -1
            }

            cr.update(uri,
                    contentValues,
                    null,
                    null)
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * Returns the cursor already on its first row, or null if the query returned null or threw
     * SecurityException; the caller must close it.
     */
    fun querySettings(): Cursor? {
        var cursor: Cursor? = null
        val uriBuilder = contentUri.buildSettingsUri().appendPath("settings")
        val uri = uriBuilder.build()
        try {
            cursor = cr.query(uri, null, null, null, null)
            cursor?.moveToFirst()
        } catch (e: SecurityException) {
            Log.e("", e.localizedMessage)
        }

        return cursor
    }

}
