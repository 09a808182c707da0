package app.verify

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherApiKeyTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun onlyAppsAllowedToCommandGetARefreshKey() {
        // The news app is registered (key 3002) but may not command the weather app.
        assertEquals(0, KeyLookup.findKeyByPackage("com.samsung.android.app.spage"))
        assertEquals(4001, KeyLookup.findKeyByPackage("com.samsung.android.weather.devopts"))
        assertEquals(0, KeyLookup.findKeyByPackage("org.example.unknown"))
    }

    @Test
    fun uiKeyComesFromTheRegistryAndMetaDataMustMatchIt() {
        // The API version 1.0.21 takes the registry's key; the first entry of the package wins.
        assertEquals(3002, KeyResolver.resolveCachedKey(context, "com.samsung.android.app.spage"))
        // The meta-data check needs the key in the app's own meta-data, which this app lacks.
        assertEquals(0, KeyResolver.matchMetaKey(context, "com.samsung.android.app.spage"))
    }
}
