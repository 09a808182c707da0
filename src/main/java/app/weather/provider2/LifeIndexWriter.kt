/*
 * Writes life-index condition rows to the "weatherinfo_life" table in one batch, each stamped with
 * the caller's key and skipping null entries in the list. Any failure while applying the batch,
 * including a missing URI authority, is caught and logged under LifeIndexToCV.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.util.Log
import app.repository.UriBuilder
import model.ConditionEntity
import app.weather.provider.ContentUriBuilder

class LifeIndexWriter(
    private val contentUri: ContentUriBuilder,
    private val contentResolver: ContentResolver
) {
    fun writeLifeIndex(key: String, entities: List<ConditionEntity?>) {
        val operations: ArrayList<ContentProviderOperation> = arrayListOf()
        val uri =
            UriBuilder.buildUri(contentUri, "weatherinfo_life", "build(...)")
        for (new in entities) {
            // A null entry is dropped, so the batch can be shorter than the input list.
            new ?: continue
            val values = ContentValues()
            values.put("COL_WEATHER_KEY", key)
            values.put("COL_LIFE_INDEX_CATEGORY", new.category)
            values.put("COL_LIFE_INDEX_TYPE", new.type)
            values.put("COL_LIFE_INDEX_TEXT", new.text)
            values.put("COL_LIFE_INDEX_VALUE", new.value)
            values.put("COL_LIFE_INDEX_PRIORITY", new.priority)
            values.put("COL_LIFE_INDEX_LEVEL", new.level)
            values.put("COL_LIFE_INDEX_URL", new.url)
            values.put("COL_LIFE_INDEX_EXTRA", new.extra)
            values.put("COL_LIFE_INDEX_DESCRIPTION", new.description)
            // Each non-null entity adds exactly one insert, in input order.
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build())
        }
        runCatching {
            contentResolver.applyBatch(uri.authority!!, operations)
        }.onFailure { Log.e("LifeIndexToCV", it.localizedMessage) }
    }
}
