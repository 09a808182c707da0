/*
 * Holds no state, because its constructor parameters are not stored as properties.
 */
package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class WidgetExistReader(
        contentUri: ContentUriBuilder,
        cr: ContentResolver
)
