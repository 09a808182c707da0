/*
 * Reads every insight row for one key and maps each one to InsightContent2. Unlike the other query
 * classes here, it takes its URI straight from contentUri.buildWeatherInfoUri() and passes no sort
 * order. Rows therefore come back in whatever order the provider returns them, and an empty list
 * stands for no cursor or no rows.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import model.InsightContent2
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getInt
import app.weather.provider.getString

class InsightDao(
    private val contentUri: ContentUriBuilder,
    private val cr: ContentResolver
) {
    /**
     * The four display flags become Boolean by comparing with 0, so any nonzero value, such as 2,
     * counts as true. widgetText comes from COL_INSIGHT_SHORT_TEXT. COL_INSIGHT_ORDER is read into
     * order but plays no part in how the rows are sorted.
     */
    private fun readInsight(cursor: Cursor): InsightContent2 {
        return InsightContent2(
            key = cursor.getString("COL_WEATHER_KEY"),
            type = cursor.getInt("COL_INSIGHT_TYPE", 0),
            order = cursor.getInt("COL_INSIGHT_ORDER", 0),
            showInNotify = cursor.getInt("COL_SHOW_NOTIFICATION", 0) != 0,
            showInWidget = cursor.getInt("COL_SHOW_WIDGET", 0) != 0,
            showInDetail = cursor.getInt("COL_SHOW_DETAIL", 0) != 0,
            showInDefault = cursor.getInt("COL_SHOW_DEFAULT", 0) != 0,
            title = cursor.getString("COL_INSIGHT_TITLE"),
            text = cursor.getString("COL_INSIGHT_TEXT"),
            widgetText = cursor.getString("COL_INSIGHT_SHORT_TEXT"),
            defaultText = cursor.getString("COL_INSIGHT_DEFAULT_TEXT"),
            url = cursor.getString("COL_INSIGHT_URL"),
            timeDesc = cursor.getString("COL_INSIGHT_TIME_DESCRIPTION"),
            serializedJson = cursor.getString("COL_INSIGHT_SERIALIZED_JSON")
        )
    }

    fun queryInsights(key: String): ArrayList<InsightContent2> {
        val uri = contentUri.buildWeatherInfoUri()
        val list = ArrayList<InsightContent2>()
        // The key goes in through a string template inside double quotes, which gives the same
        // selection form that String.format builds in the other queries.
        cr.query(
            uri, null,
            "COL_WEATHER_KEY=\"$key\"", null, null
        )
            ?.use { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            list.add(readInsight(cursor))
                            cursor.moveToNext()
                        }
                    }
                } catch (ex: Throwable) {
                    // Rows read before an exception stay in the returned list; the error is logged
                    // under "Cursor2InsightContent".
                    Log.e("Cursor2InsightContent", ex.localizedMessage)
                }
            }
        return list
    }
}
