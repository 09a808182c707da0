/*
 * Holds a URI builder and resolver as properties and declares no behaviour.
 */
package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class BaseProviderReader(val contentUri: ContentUriBuilder, val cp: ContentResolver)
