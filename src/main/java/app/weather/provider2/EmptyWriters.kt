package app.weather.provider2

import android.content.ContentResolver
import app.weather.provider.ContentUriBuilder
import provider2.LifeStyleSettingsWriter
import provider2.OrderWriter
import provider2.WidgetWriter

/** The writers that Repositories hands its stores: the API writes no city order to the weather app. */
class EmptyWeatherWriter(contentUri: ContentUriBuilder, cr: ContentResolver) : OrderWriter

/** The API writes no widget row to the weather app. */
class EmptyWidgetWriter(contentUri: ContentUriBuilder, cr: ContentResolver) : WidgetWriter

/** The API writes no lifestyle setting to the weather app. */
class EmptySettingsWriter(contentUri: ContentUriBuilder, cr: ContentResolver) : LifeStyleSettingsWriter
