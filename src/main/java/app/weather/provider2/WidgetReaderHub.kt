/*
 * Takes a URI builder, a resolver and a WidgetExistReader, but declares no properties or methods.
 */
package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder

class WidgetReaderHub(contentUri: ContentUriBuilder,
                      cr: ContentResolver,
                      cursor2WidgetExist: WidgetExistReader
)
