/*
 * Builds a URI for the "weatherinfo_life" table and applies a batch of operations to it through
 * the ContentResolver, logging any batch failure under WebMenuToCV.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.util.Log
import app.repository.UriBuilder
import app.weather.provider.ContentUriBuilder

class WebMenuWriter(
    private val contentUri: ContentUriBuilder,
    private val contentResolver: ContentResolver
) {
    fun writeWebMenu(key: String, list: List<WebMenuEntity?>) {
        val operations: ArrayList<ContentProviderOperation> = ArrayList<ContentProviderOperation>()
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo_life", "build(...)")
        // Any non-null entry is rejected; only an empty batch is ever applied.
        for (entity in list) {
            if (entity != null) {
                // This throw happens before runCatching, so it reaches the caller and the batch is
                // not applied.
                throw ClassCastException()
            }
        }
        runCatching {
            contentResolver.applyBatch(uri.authority!!, operations)
        }.onFailure { Log.e("WebMenuToCV", it.localizedMessage) }
    }
}
