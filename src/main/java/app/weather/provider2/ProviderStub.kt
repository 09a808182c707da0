/*
 * Accepts a URI builder and resolver but keeps neither and has no members.
 */
package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class ProviderStub(contentUri: ContentUriBuilder, cr: ContentResolver)
