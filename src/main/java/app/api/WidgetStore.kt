package app.api

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder
import app.weather.provider2.WidgetCounter
import app.weather.provider2.WidgetExistReader
import app.weather.provider2.WidgetReaderHub
import provider2.WidgetWriter

/**
 * Has no body; only the widget counter is kept, as widgets.
 */
class WidgetStore(contentUri: ContentUriBuilder,
                  cr: ContentResolver,
                  cursor2Widget: WidgetReaderHub,
                  val widgets: WidgetCounter,
                  cursor2WidgetExist: WidgetExistReader,
                  widgetToCV: WidgetWriter
)
