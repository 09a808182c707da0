/*
 * Serves the weather list from the configured storage. When storage has none, it rebuilds the list
 * from WeatherMapper and the current settings and writes the result back.
 */
package app.weather

import android.content.Context
import android.util.Log
import app.di.StorageApiHolder
import com.samsung.android.weather.api.entity.weather.Weather

object WeatherRepository {

    private val storageLazy = lazy {
        // Accessing storage before StorageApiHolder.storageApi is set throws
        // IllegalStateException.
        StorageApiHolder.storageApi ?: run {
            Log.e("WPI", "WeatherApiConfigurator.init should be done.")
            throw IllegalStateException("WeatherApiConfigurator.init should be done.")
        }
    }

    fun getWeatherList(context: Context): List<Weather> {
        @Suppress("DEPRECATION")
        val weatherList = storageLazy.value.getWeather() ?: WeatherMapper
            .toWeathers(context, SettingStore.getSetting())
            .also { storageLazy.value.updateWeather(it) }

        return weatherList
    }

    fun getWeatherByKey(context: Context, key: String): Weather? {
        val weatherList = getWeatherList(context)
        // Each lookup goes through getWeatherList, so a storage that returns null rebuilds the
        // list every time.
        weatherList.forEach { if (it.location.key == key) return it }
        return null
    }
}
