/*
 * Keeps neither constructor argument and declares no members.
 */
package app.api

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class ContentAccess(contentUri: ContentUriBuilder, cr: ContentResolver) {

}
