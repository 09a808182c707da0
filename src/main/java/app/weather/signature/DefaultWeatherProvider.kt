/*
 * Obtains the authority by delegating to the object PlatformFactory.create builds for the same
 * application and level; that object is created anew on every call.
 */
package app.weather.signature

import android.app.Application
import app.weather.PlatformFactory
import app.weather.provider.UriAuthority

class DefaultWeatherProvider(
    val application: Application,
    val level: Int
) : UriAuthority {

    override fun getAuthority(): String {
        return PlatformFactory.create(application, level).getAuthority()
    }
}
