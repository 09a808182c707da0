package app.weather.util

import android.content.Context
import app.di.Repositories
import app.di.StorageApiHolder
import app.weather.SettingReader
import app.weather.WeatherMapper
import app.weather.WeatherStorageProvider2
import com.samsung.android.weather.api.entity.settings.Setting
import com.samsung.android.weather.api.entity.weather.Weather
import com.samsung.android.weather.api.source.WeatherStorageApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Whether WeatherApiConfigurator.init has set the API up (its repositories and its storage). */
fun isInitialized(): Boolean =
    Repositories.weatherRepository != null && StorageApiHolder.storageApi != null

/**
 * What the weather API tells its caller when the weather app syncs its data: the setting, the
 * weather list and the cities whose short-term precipitation changed, each as it is read again.
 */
object WeatherSettingFlow {
    private val settingChange = MutableSharedFlow<Setting>(replay = 1)
    private val weatherChanges = MutableSharedFlow<List<Weather>>(replay = 1)
    private val shortTermPrecipChanges = MutableSharedFlow<List<Weather>>(replay = 1)

    val flow: SharedFlow<Setting> = settingChange.asSharedFlow()
    val weatherChange: SharedFlow<List<Weather>> = weatherChanges.asSharedFlow()
    val shortTermPrecip: SharedFlow<List<Weather>> = shortTermPrecipChanges.asSharedFlow()

    /** The caller's storage, which keeps what was read last. */
    val cmpClient: Lazy<WeatherStorageApi> = lazy(WeatherStorageProvider2)

    val changeHandler = ChangeHandler()

    /** Reads the setting and the weather list again, keeps them in the storage and tells both. */
    suspend fun initialize(context: Context) {
        val setting = SettingReader.readSetting()
        cmpClient.value.updateSetting(setting)
        settingChange.emit(setting)
        val weatherList = WeatherMapper.toWeathers(context, setting)
        cmpClient.value.updateWeather(weatherList)
        weatherChanges.emit(weatherList)
    }

    /** Tells the cities whose forecast changed (rain or snow starting soon). */
    class ChangeHandler internal constructor() {
        suspend fun handleChanges(weathers: List<Weather>) {
            shortTermPrecipChanges.emit(weathers)
        }
    }
}
