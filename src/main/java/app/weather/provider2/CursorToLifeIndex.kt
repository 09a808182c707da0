/*
 * Reads every life-index row stored under one weather key from the content provider and turns each
 * into a ConditionEntity. queryLifeIndex runs the filtered query and walks the cursor, and the
 * readLifeIndex cursor extension maps each row.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import app.repository.UriBuilder
import model.ConditionEntity
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getFloat
import app.weather.provider.getInt
import app.weather.provider.getString

class CursorToLifeIndex(val contentUri: ContentUriBuilder, val cr: ContentResolver) {

    fun queryLifeIndex(key: String): ArrayList<ConditionEntity> {
        val where = "COL_WEATHER_KEY=?"
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo_life")
        val condList = ArrayList<ConditionEntity>()
        // A null cursor from the resolver yields an empty list; use closes the cursor when the
        // block ends, even after an error.
        cr.query(uri, null, where, arrayOf(key), null)?.use {
            try {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        condList.add(it.readLifeIndex())
                        it.moveToNext()
                    }
                }
            } catch (e: Throwable) {
                // A failure partway through the walk is only logged, so the caller gets the rows
                // mapped before it, with no sign that the list is partial.
                Log.e("Cursor2LifeIndex", e.localizedMessage)
            }
        }

        return condList
    }

    companion object {
        /**
         * Reads the row the cursor points at and does not move the cursor, so the caller must
         * advance it.
         */
        fun Cursor.readLifeIndex(): ConditionEntity {
            val weatherKey = getString("COL_WEATHER_KEY")
            val type = getInt("COL_LIFE_INDEX_TYPE", 0)
            val text = getString("COL_LIFE_INDEX_TEXT")
            val value = getFloat("COL_LIFE_INDEX_VALUE")
            val priority = getInt("COL_LIFE_INDEX_PRIORITY", 0)
            val level = getInt("COL_LIFE_INDEX_LEVEL", 0)
            val url = getString("COL_LIFE_INDEX_URL")
            val cate = getInt("COL_LIFE_INDEX_CATEGORY", 0)
            val extra = getInt("COL_LIFE_INDEX_EXTRA", 0)
            val desc = this.getString("COL_LIFE_INDEX_DESCRIPTION")
            return ConditionEntity(weatherKey, type, text, value, priority, level, url,
                    cate, extra, desc)
        }
    }
}
