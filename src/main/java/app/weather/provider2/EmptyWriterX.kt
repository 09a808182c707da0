/*
 * Declares a body-less class built from a ContentUriBuilder and a ContentResolver.
 */
package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class EmptyWriterX(contentUri: ContentUriBuilder, contentResolver: ContentResolver)
