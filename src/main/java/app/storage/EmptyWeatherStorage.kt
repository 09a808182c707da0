/*
 * Implements WeatherStorageApi as a no-op: every read returns null, updateWeather reports -1 and
 * updateSetting does nothing, so WeatherRepository falls back to building its own list on each
 * call.
 */
package app.storage

import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.source.WeatherStorageApi

class EmptyWeatherStorage : WeatherStorageApi {
    override fun getWeather(): List<Weather>? = null
    override fun getWeather(key: String): Weather? = null
    override fun getCurrentWeather(): Weather? = null
    override fun getFavoriteWeather(): Weather? = null
    override fun updateWeather(weather: List<Weather>): Int = -1
    override fun getSetting(): Setting? = null
    override fun updateSetting(setting: Setting) {}
}
