/*
 * Chooses the UriAuthority implementation for the device. It returns WatchWeatherProvider when the
 * package manager reports the watch hardware feature and the other provider otherwise, passing
 * both the application and dataProviderLevel unchanged.
 */
package app.weather

import android.app.Application
import app.weather.signature.AccuWeatherProvider
import app.weather.signature.WatchWeatherProvider

object PlatformFactory {
    fun create(
        application: Application,
        dataProviderLevel: Int
    ): app.weather.provider.UriAuthority {
        val isWatch = application.packageManager.hasSystemFeature("android.hardware.type.watch")
        return if (isWatch) {
            WatchWeatherProvider(application, dataProviderLevel)
        } else {
            AccuWeatherProvider(application, dataProviderLevel)
        }
    }
}
