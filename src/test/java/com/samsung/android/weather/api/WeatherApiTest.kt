package com.samsung.android.weather.api

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.RepositoryHolder
import app.di.Repositories
import app.di.StorageApiHolder
import app.storage.EmptyWeatherStorage
import app.weather.provider.ContentUriBuilder
import app.weather.signature.DefaultWeatherProvider
import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.receiver.WeatherDataSyncReceiver
import com.samsung.android.weather.api.source.WeatherStorageApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherApiTest {
    /** The weather app's provider: each table holds the rows the test puts in, filtered by city key. */
    class WeatherAppProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val rows = tables[uri.lastPathSegment].orEmpty()
            val key = args?.firstOrNull() ?: selection?.let { Regex("COL_WEATHER_KEY=\"(.*)\"").find(it)?.groupValues?.get(1) }
            val columns = rows.flatMap { it.keys }.distinct().ifEmpty { listOf("COL_WEATHER_KEY") }
            return MatrixCursor(columns.toTypedArray()).apply {
                rows.filter { key == null || it["COL_WEATHER_KEY"] == key }.forEach { row -> addRow(columns.map { row[it] }) }
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun reset() {
        tables.clear()
        stored.clear()
        storedSettings.clear()
        Repositories.weatherRepository = null
        Repositories.userRepository = null
        Repositories.locationRepository = null
        Repositories.settingsRepository = null
        RepositoryHolder.repository = null
        StorageApiHolder.storageApi = null
    }

    private fun installWeatherApp(storage: WeatherStorageApi) {
        tables["settings"] = listOf(
            mapOf("COL_SETTING_TEMP_SCALE" to 1, "COL_SETTING_INITIAL_CP_TYPE" to "TWC", "COL_SETTING_LAST_SEL_LOCATION" to "cityId:seoul", "COL_SETTING_SHOW_USE_LOCATION_POPUP" to 1),
        )
        tables["weatherinfo"] = listOf(
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_WEATHER_NAME" to "Seoul", "COL_WEATHER_COUNTRY_CODE" to "KR", "COL_WEATHER_ORDER" to 0,
                "COL_WEATHER_CURRENT_TEMP" to 21.4f, "COL_WEATHER_HIGH_TEMP" to 25f, "COL_WEATHER_LOW_TEMP" to 12.6f, "COL_WEATHER_CONVERTED_ICON_NUM" to 1),
            // A second city, with no rows in the other tables.
            mapOf("COL_WEATHER_KEY" to "cityId:busan", "COL_WEATHER_NAME" to "Busan", "COL_WEATHER_ORDER" to 1),
        )
        tables["weatherinfo_hour"] = listOf(
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_HOURLY_TIME" to 1000L, "COL_HOURLY_CURRENT_TEMP" to 20f, "COL_HOURLY_HUMIDITY" to 40, "COL_HOURLY_RAIN_PROBABILITY" to 30),
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_HOURLY_TIME" to 2000L, "COL_HOURLY_CURRENT_TEMP" to 19f, "COL_HOURLY_HUMIDITY" to 45, "COL_HOURLY_RAIN_PROBABILITY" to 60),
        )
        tables["weatherinfo_daily"] = listOf(
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_DAILY_TIME" to 1000L, "COL_DAILY_HIGH_TEMP" to 25f, "COL_DAILY_LOW_TEMP" to 12f, "COL_DAILY_PM10" to 33f, "COL_DAILY_PROBABILITY" to 20, "COL_DAILY_PROBABILITY_NIGHT" to 70),
        )
        tables["weatherinfo_life"] = listOf(
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_LIFE_INDEX_TYPE" to 27, "COL_LIFE_INDEX_VALUE" to 55f, "COL_LIFE_INDEX_TEXT" to "humid"),
        )
        tables["alert"] = listOf(
            mapOf("COL_WEATHER_KEY" to "cityId:seoul", "COL_ALERT_DETAIL_KEY" to "a1", "COL_ALERT_DESCRIPTION" to "Heavy rain", "COL_ALERT_SEVERITY_CODE" to 2),
        )

        val contentUri = ContentUriBuilder(DefaultWeatherProvider(app, 1))
        Robolectric.buildContentProvider(WeatherAppProvider::class.java)
            .create(ProviderInfo().apply { authority = DefaultWeatherProvider(app, 1).getAuthority() })
        Repositories.init(app, "samsung_widget", "", contentUri)
        StorageApiHolder.init(storage)
    }

    @Test
    fun theWeatherAppsRowsBecomeTheCitysWeather() {
        installWeatherApp(EmptyWeatherStorage())

        val weathers = WeatherApi.getAllWeather(app)

        assertEquals(listOf("Seoul", "Busan"), weathers.map { it.location.cityName })
        val seoul = weathers[0]
        // The last selected city is the favorite; temperatures are rounded in scale 1 (Celsius).
        assertTrue(seoul.location.isFavorite)
        assertEquals(21, seoul.currentObservation.condition.temp.convertedValue)
        assertEquals(13, seoul.currentObservation.condition.minTemp.convertedValue)
        assertEquals(55f, seoul.currentObservation.humidity!!.value)
        assertEquals(listOf(1000L, 2000L), seoul.hourlyObservations.map { it.time.epochTime })
        assertEquals(60f, seoul.hourlyObservations[1].condition.indexList.first { it.type == 0 }.value)
        // The day keeps the day's precipitation probability, the night the night's.
        assertEquals(20f, seoul.dailyObservations[0].dayCondition.indexList.first { it.type == 0 }.value)
        assertEquals(70f, seoul.dailyObservations[0].nightCondition.indexList.first { it.type == 0 }.value)
        // This app's data permission (1) lets it read neither the alerts nor the current life indices.
        assertTrue(seoul.alerts.isEmpty())
        assertTrue(seoul.currentObservation.condition.indexList.isEmpty())
    }

    /** The caller's storage, keeping what it is given (the weather API keeps the first storage it is set up with). */
    private class RecordingStorage : WeatherStorageApi by EmptyWeatherStorage() {
        override fun updateSetting(setting: Setting) {
            storedSettings.add(setting)
        }

        override fun updateWeather(weather: List<Weather>): Int {
            stored.add(weather)
            return weather.size
        }
    }

    @Test
    fun aDataSyncOfTheWeatherAppRefreshesTheWeatherFlowAndTheStorage() {
        installWeatherApp(RecordingStorage())

        WeatherDataSyncReceiver().onReceive(app, Intent("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC"))

        val weathers = runBlocking { withTimeout(10_000) { WeatherApi.observeWeatherChange().first() } }
        assertEquals(listOf("Seoul", "Busan"), weathers.map { it.location.cityName })
        assertEquals(listOf("Seoul", "Busan"), stored.single().map { it.location.cityName })
        assertEquals("cityId:seoul", runBlocking { WeatherSettingApi.observeWeatherSettingChange().first() as Setting }.favoriteKey)
    }

    @Test
    fun aForecastChangeOfTheWeatherAppRefreshesTheStorage() {
        installWeatherApp(RecordingStorage())

        // Delivered as the weather app broadcasts it, to the receiver that the manifest registers.
        app.sendBroadcast(Intent("com.samsung.android.weather.action.FORECAST_CHANGE_SYNC"))
        shadowOf(Looper.getMainLooper()).idle()

        val deadline = System.currentTimeMillis() + 10_000
        while (stored.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("cityId:seoul", storedSettings.single().favoriteKey)
        assertEquals(listOf("Seoul", "Busan"), stored.single().map { it.location.cityName })
    }

    @Test
    fun theApiIsSetUpOnlyWithTheWeatherAppThere() {
        ShadowBuild.setType("user")
        assertEquals(WeatherApiConfigurator.WEATHER_APP_ABSENT, WeatherApiConfigurator.init(app))

        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PackageName.Daemon
            applicationInfo = ApplicationInfo().apply { packageName = PackageName.Daemon; enabled = true }
        })
        // This build is not signed with the certificate registered for the app.
        assertEquals(WeatherApiConfigurator.NOT_ALLOWED, WeatherApiConfigurator.init(app))
        assertEquals(null, StorageApiHolder.storageApi)
    }

    companion object {
        val tables = mutableMapOf<String?, List<Map<String, Any>>>()
        val stored: MutableList<List<Weather>> = java.util.Collections.synchronizedList(mutableListOf())
        val storedSettings: MutableList<Setting> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
