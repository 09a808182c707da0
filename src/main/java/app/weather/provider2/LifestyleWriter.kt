/*
 * Writes lifestyle rows to the "weatherinfo_lifestyle" table as a single batch of inserts, each
 * stamped with the caller's key. Unlike the hourly and life-index writers, the list holds no
 * nulls, so every element yields a row. Failures while applying the batch, including a URI with no
 * authority, are caught and logged under LifeStyleToCV.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.util.Log
import app.repository.UriBuilder
import model.LifeStyle
import app.weather.provider.ContentUriBuilder

class LifestyleWriter(
    private val contentUri: ContentUriBuilder,
    private val contentResolver: ContentResolver
) {
    fun writeLifestyle(key: String, entities: List<LifeStyle>) {
        val operations: ArrayList<ContentProviderOperation> = arrayListOf()
        val uri =
            UriBuilder.buildUri(contentUri, "weatherinfo_lifestyle", "build(...)")
        for (new in entities) {
            val values = ContentValues()
            values.put("COL_WEATHER_KEY", key)
            values.put("COL_LIFESTYLE_TYPE", new.type)
            values.put("COL_LIFESTYLE_INTERVAL_TYPE", new.intervalType)
            values.put("COL_LIFESTYLE_STATE_TYPE", new.stateType)
            values.put("COL_LIFESTYLE_TITLE_TEXT", new.titleText)
            values.put("COL_LIFESTYLE_DESCRIPTION_TEXT", new.descriptionText)
            values.put("COL_LIFESTYLE_STATE_TEXT", new.stateText)
            values.put("COL_LIFESTYLE_URL", new.url)
            values.put("COL_LIFESTYLE_STATES_BY_TIME", new.statesByTime)
            // Inserts keep input order; five entries give five operations and an empty list gives
            // an empty batch.
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build())
        }
        runCatching {
            contentResolver.applyBatch(uri.authority!!, operations)
        }.onFailure { Log.e("LifeStyleToCV", it.localizedMessage) }
    }
}
