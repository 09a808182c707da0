/*
 * Loads the lifestyle rows stored for one weather key from the content provider, sorted by
 * lifestyle type ascending, and maps each to a LifeStyle. queryLifeStyle owns the query and the
 * cursor walk, while readLifeStyle maps the row the cursor currently points at.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import app.repository.UriBuilder
import model.LifeStyle
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getInt
import app.weather.provider.getString

class CursorToLifeStyle(val contentUri: ContentUriBuilder, val cp: ContentResolver) {

    fun queryLifeStyle(key: String): ArrayList<LifeStyle> {
        val where: String = "COL_WEATHER_KEY=?"
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo_lifestyle")
        val lifeStyleList = arrayListOf<LifeStyle>()
        // A null cursor gives an empty list; rows are appended as they are read, so the provider's
        // sort order is the order callers see.
        cp.query(uri, null, where, arrayOf(key), "COL_LIFESTYLE_TYPE ASC")?.use {
            try {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        lifeStyleList.add(it.readLifeStyle())
                        it.moveToNext()
                    }
                }
            } catch (e: Throwable) {
                // Errors are logged and swallowed, leaving only the rows read before the failure
                // in the returned list.
                Log.e("Cursor2LifeStyle", e.localizedMessage)
            }
        }
        return lifeStyleList
    }

    companion object {
        /**
         * The values are passed to LifeStyle by position, so their order must match the
         * constructor's parameter order.
         */
        fun Cursor.readLifeStyle(): LifeStyle {
            val weatherKey = getString("COL_WEATHER_KEY")
            val type = getInt("COL_LIFESTYLE_TYPE", 0)
            val intervalType = getInt("COL_LIFESTYLE_INTERVAL_TYPE", 0)
            val stateType = getInt("COL_LIFESTYLE_STATE_TYPE", 0)
            val title = getString("COL_LIFESTYLE_TITLE_TEXT")
            val desc = getString("COL_LIFESTYLE_DESCRIPTION_TEXT")
            val state = getString("COL_LIFESTYLE_STATE_TEXT")
            val url = getString("COL_LIFESTYLE_URL")
            val stateByTime = getString("COL_LIFESTYLE_STATES_BY_TIME")
            return LifeStyle(weatherKey, type, intervalType, stateType,
                title, desc, state, url, stateByTime)
        }
    }
}
