/*
 * Appends a table name as a path segment to the builder's settings URI.
 */
package app.repository

import android.net.Uri
import app.weather.provider.ContentUriBuilder

object UriBuilder {
    fun buildUri(builder: ContentUriBuilder, table: String, uriString: String = "build(...)"): Uri {
        return builder.buildSettingsUri().appendPath(table).build()
    }
}
