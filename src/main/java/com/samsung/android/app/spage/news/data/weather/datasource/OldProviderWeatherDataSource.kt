/*
 * Binds the base provider reader to the accuWeather info and settings URIs from WeatherIntents,
 * and logs under its own tag.
 */
package com.samsung.android.app.spage.news.data.weather.datasource

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import com.samsung.android.app.spage.news.common.weather.WeatherIntents

/**
 * Local data source that reads weather data from the old weather content provider.
 */
@Keep
internal class OldProviderWeatherDataSource(private val appContext: Context) :
    BaseWeatherDataSource() {
    override val context: Context
        get() = appContext
    /**
     * Both URIs are read from WeatherIntents on each access, so the base class always sees their
     * current values.
     */
    override val weatherTableUri: Uri
        get() = WeatherIntents.accuWeatherInfoUri
    override val settingsUri: Uri
        get() = WeatherIntents.accuWeatherSettingsUri
    override val sourceName: String
        get() = "WeatherDataCPSourceOld"
}
