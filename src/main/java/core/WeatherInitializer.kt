package core

import android.app.Application
import android.util.Log
import app.di.ContentStoreHolder
import app.di.Repositories
import app.di.StorageApiHolder
import app.storage.EmptyWeatherStorage
import app.verify.ApiProvider
import app.verify.WeatherKeyChecker
import app.weather.CompanionAppChecker
import com.samsung.android.weather.api.WeatherApiConfigurator
import com.samsung.android.weather.api.source.WeatherStorageApi

/**
 * Sets the weather API up for the calling app: the weather app must be there, the caller must be
 * verified and may read its provider; then the repositories and the storage are set.
 */
object WeatherInitializer {
    fun start(application: Application, storageApi: WeatherStorageApi?, partnerCode: String, salesCode: String): Int {
        if (!CompanionAppChecker.isCompanionAppEnabled(application)) {
            Log.e("WPI", "the weather app is absent or disabled.")
            return WeatherApiConfigurator.WEATHER_APP_ABSENT
        }
        if (WeatherKeyChecker.getKey(application) != 1) {
            Log.e("WPI", "${application.packageName} is not allowed.")
            return WeatherApiConfigurator.NOT_ALLOWED
        }
        val contentUri = ApiProvider.createApi(application) ?: return WeatherApiConfigurator.NOT_ALLOWED
        Repositories.init(application, partnerCode, salesCode, contentUri)
        ContentStoreHolder.init(application, contentUri)
        StorageApiHolder.init(storageApi ?: EmptyWeatherStorage())
        return WeatherApiConfigurator.SUCCESS
    }
}
