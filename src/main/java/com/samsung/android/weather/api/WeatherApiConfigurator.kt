/*
 * The entry point that starts the weather API: it passes the application, an optional storage
 * source, a partner code and a sales code to WeatherInitializer.start and returns its status code.
 */
package com.samsung.android.weather.api

import android.app.Application
import androidx.annotation.Keep
import com.samsung.android.weather.api.source.WeatherStorageApi
import core.WeatherInitializer

@Keep
object WeatherApiConfigurator {
    fun init(
        application: Application,
        storageApi: WeatherStorageApi? = null,
        partnerCode: String = "samsung_widget",
        salesCode: String = ""
    ): Int {
        return WeatherInitializer.start(application, storageApi, partnerCode, salesCode)
    }

    /**
     * Status codes for callers to compare with the value that init returns.
     */
    const val SUCCESS = 0
    const val NOT_ALLOWED = 1
    const val WEATHER_APP_ABSENT = 2
}
