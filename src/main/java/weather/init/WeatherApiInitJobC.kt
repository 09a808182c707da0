/*
 * Runs WeatherSettingFlow initialization with the given context once the API is initialized;
 * otherwise it only logs an error.
 */
package weather.init

import android.content.Context
import android.util.Log
import app.weather.util.WeatherSettingFlow
import app.weather.util.isInitialized

object WeatherApiInitJobC {
    suspend fun execute(context: Context) {
        if (isInitialized()) {
            WeatherSettingFlow.initialize(context)
        } else {
            Log.e("WPI", "WeatherApiConfigurator.init should be done.")
        }
    }
}
