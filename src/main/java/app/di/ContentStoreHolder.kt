/*
 * Keeps one process-wide ContentAccess built from the application's ContentResolver. Once it is
 * set, later init calls leave it untouched, so the first URI builder passed in is the one used.
 */
package app.di

import android.app.Application
import app.api.ContentAccess
import app.weather.provider.ContentUriBuilder

object ContentStoreHolder {
    var contentStore: ContentAccess? = null

    fun init(application: Application, contentUri: ContentUriBuilder) {
        val resolver = application.contentResolver
        if (contentStore == null) {
            contentStore = ContentAccess(contentUri, resolver)
        }
    }
}
