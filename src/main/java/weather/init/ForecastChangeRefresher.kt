/*
 * Refreshes weather data: it reads the current setting, sends it and the weathers mapped from it
 * to the client, then passes entries with matching change codes to the change handler.
 */
package weather.init

import android.content.Context
import android.util.Log
import app.weather.SettingReader
import app.weather.WeatherMapper
import app.weather.util.WeatherSettingFlow
import app.weather.util.isInitialized

object ForecastChangeRefresher {
    suspend fun refresh(context: Context) {
        if (isInitialized()) {
            val setting = SettingReader.readSetting()
            // The setting reaches the client before the weathers derived from that same setting
            // are sent.
            WeatherSettingFlow.cmpClient.value.updateSetting(setting)
            val weatherList = WeatherMapper.toWeathers(context, setting)
            WeatherSettingFlow.cmpClient.value.updateWeather(weatherList)
            // Forecast change codes 8 and 9 are handed on to the change handler
            val forecastChangeList = weatherList.mapNotNull {
                // Entries without a forecastChange give a null code and are dropped.
                val code = it.forecastChange?.code
                if (code == 8 || code == 9) it else null
            }
            // The handler is not called when no entry qualifies.
            if (forecastChangeList.isNotEmpty()) {
                WeatherSettingFlow.changeHandler.handleChanges(forecastChangeList)
            }
        } else {
            Log.e("WPI", "WeatherApiConfigurator.init should be done.")
        }
    }
}
