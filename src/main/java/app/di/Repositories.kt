/*
 * Assembles four process-wide stores that all read and write through one ContentResolver and one
 * ContentUriBuilder. init must run before the fields are read, because each field stays null until
 * then. It fills every store that is still null and skips the rest. The weather store is the
 * deepest: ten cursor readers are first combined into a WeatherRepository, which is then passed to
 * WeatherStore together with ten writers. The widget and settings stores are built from smaller
 * sets of readers and writers.
 */
package app.di

import android.app.Application
import app.api.LifeStyleSettingsStore
import app.api.SettingsProvider
import app.api.WeatherStore
import app.api.WidgetStore
import app.weather.provider.ContentUriBuilder
import app.weather.provider2.AlertCursorReader
import app.weather.provider2.AlertToCV
import app.weather.provider2.BaseProviderReader
import app.weather.provider2.ContentCursorReader
import app.weather.provider2.CurrentWeatherDao
import app.weather.provider2.CursorToLifeIndex
import app.weather.provider2.CursorToLifeStyle
import app.weather.provider2.DailyForecastDao
import app.weather.provider2.DailyForecastWriter
import app.weather.provider2.EmptySettingsWriter
import app.weather.provider2.EmptyWeatherWriter
import app.weather.provider2.EmptyWidgetWriter
import app.weather.provider2.ForecastChangeDao
import app.weather.provider2.ForecastWriter
import app.weather.provider2.HourlyForecastDao
import app.weather.provider2.HourlyWriter
import app.weather.provider2.InsightDao
import app.weather.provider2.LifeIndexWriter
import app.weather.provider2.LifestyleWriter
import app.weather.provider2.ProviderStub
import app.weather.provider2.WeatherExistChecker
import app.weather.provider2.WeatherRepository
import app.weather.provider2.WebMenuWriter
import app.weather.provider2.WidgetCounter
import app.weather.provider2.WidgetExistReader
import app.weather.provider2.WidgetReaderHub

object Repositories {
    /**
     * These fields are public and mutable, so any caller can replace a store after init; init
     * itself only fills fields that are still null.
     */
    var weatherRepository: WeatherStore? = null
    var userRepository: WidgetStore? = null
    var locationRepository: SettingsProvider? = null
    var settingsRepository: LifeStyleSettingsStore? = null
    var primaryAuthority: String? = null
    var secondaryAuthority: String? = null

    fun init(
        application: Application,
        primary: String?,
        secondary: String?,
        contentUri: ContentUriBuilder
    ) {
        val resolver = application.contentResolver
        // A null authority is stored as an empty string, so after init both fields are non-null;
        // unlike the stores, they are overwritten on every call.
        primaryAuthority = primary ?: ""
        secondaryAuthority = secondary ?: ""

        // Each store is created only while its field is still null, so a later init with another
        // application or contentUri keeps the earlier instances.
        if (locationRepository == null) {
            locationRepository = SettingsProvider(contentUri, resolver)
        }

        if (weatherRepository == null) {
            val snapshotProvider = CurrentWeatherDao(contentUri, resolver)
            val forecastProvider = DailyForecastDao(contentUri, resolver)
            val hourlyProvider = HourlyForecastDao(contentUri, resolver)
            val lifeIndexDao = CursorToLifeIndex(contentUri, resolver)
            val alertDao = AlertCursorReader(contentUri, resolver)
            val currentVersionDao = ContentCursorReader(contentUri, resolver)
            val profChecker = WeatherExistChecker(contentUri, resolver)
            val insightDao = InsightDao(contentUri, resolver)
            val lifeStyleDao = CursorToLifeStyle(contentUri, resolver)
            val forecastChangeDao = ForecastChangeDao(contentUri, resolver)
            // The readers are combined first because WeatherStore takes this one repository rather
            // than the individual readers.
            val weatherFetchDao = WeatherRepository(
                contentUri, resolver, snapshotProvider, forecastProvider,
                hourlyProvider, lifeIndexDao, alertDao, currentVersionDao,
                profChecker, insightDao, lifeStyleDao, forecastChangeDao
            )

            // Writers
            val baseInfoWriter = ForecastWriter(contentUri, resolver)
            val hourlyWriter = HourlyWriter(contentUri, resolver)
            val forecastWriter = DailyForecastWriter(contentUri, resolver)
            val lifeIndexWriter = LifeIndexWriter(contentUri, resolver)
            val webMenuWriter = WebMenuWriter(contentUri, resolver)
            val alertWriter = AlertToCV(contentUri, resolver)
            val lifeStyleWriter = LifestyleWriter(contentUri, resolver)
            val providerInfoWriter = ProviderStub(contentUri, resolver)
            // WeatherStore gets its own WeatherExistChecker rather than the profChecker instance
            // given to WeatherRepository, so the two do not share one object.
            val weatherExistence = WeatherExistChecker(contentUri, resolver)
            val weatherWebMenuWriter = EmptyWeatherWriter(contentUri, resolver)

            weatherRepository = WeatherStore(
                contentUri,
                resolver,
                baseInfoWriter,
                hourlyWriter,
                forecastWriter,
                lifeIndexWriter,
                webMenuWriter,
                alertWriter,
                lifeStyleWriter,
                weatherFetchDao,
                providerInfoWriter,
                weatherExistence,
                weatherWebMenuWriter
            )
        }

        if (userRepository == null) {
            val widgetInfo = WidgetExistReader(contentUri, resolver)
            // widgetInfo is passed both to WidgetReaderHub and directly to WidgetStore, so the hub
            // and the store use the same instance.
            val contentProvider = WidgetReaderHub(contentUri, resolver, widgetInfo)
            val providerResolver = WidgetCounter(contentUri, resolver)
            val writer = EmptyWidgetWriter(contentUri, resolver)
            userRepository = WidgetStore(contentUri, resolver, contentProvider, providerResolver, widgetInfo, writer)
        }

        if (settingsRepository == null) {
            val contentAccessStore = EmptySettingsWriter(contentUri, resolver)
            val weatherProviderInfo = BaseProviderReader(contentUri, resolver)
            // The settings store takes no contentUri or resolver itself; it reaches the provider
            // only through these two members.
            settingsRepository = LifeStyleSettingsStore(contentAccessStore, weatherProviderInfo)
        }
    }
}
