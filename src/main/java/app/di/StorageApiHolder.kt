/*
 * Holds a WeatherStorageApi; each init call replaces the previous one without checking.
 */
package app.di

import com.samsung.android.weather.api.source.WeatherStorageApi

object StorageApiHolder {
    var storageApi: WeatherStorageApi? = null

    fun init(storageApi: WeatherStorageApi) {
        this.storageApi = storageApi
    }
}
