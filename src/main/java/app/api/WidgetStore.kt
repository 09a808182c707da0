package app.api

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder
import app.weather.provider2.WidgetCounter
import app.weather.provider2.WidgetExistReader
import app.weather.provider2.WidgetReaderHub
import provider2.WidgetWriter

/**
 * Has no body; only cursor2WidgetCount is kept, as a private property.
 */
class WidgetStore(contentUri: ContentUriBuilder,
                  cr: ContentResolver,
                  cursor2Widget: WidgetReaderHub,
                  private val cursor2WidgetCount: WidgetCounter,
                  cursor2WidgetExist: WidgetExistReader,
                  widgetToCV: WidgetWriter
)
