/*
 * Returns the WeatherStorageApi held in StorageApiHolder. While that is still null it logs and
 * throws IllegalStateException, and the message says WeatherApiConfigurator.init must run first.
 */
package app.weather

import android.util.Log
import app.di.StorageApiHolder
import com.samsung.android.weather.api.source.WeatherStorageApi

object WeatherStorageProvider2 : () -> WeatherStorageApi {
    override fun invoke(): WeatherStorageApi {
        return StorageApiHolder.storageApi
            ?: run {
                Log.e("WPI", "WeatherApiConfigurator.init should be done.")
                throw IllegalStateException("WeatherApiConfigurator.init should be done.")
            }
    }
}
