/*
 * Binds the base provider reader to the system weather info and settings URIs from WeatherIntents,
 * and logs under its own tag.
 */
package com.samsung.android.app.spage.news.data.weather.datasource

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import com.samsung.android.app.spage.news.common.weather.WeatherIntents

/**
 * Local data source that reads weather data from the new weather content provider.
 */
@Keep
internal class NewProviderWeatherDataSource(
    private val appContext: Context
) : BaseWeatherDataSource() {
    override val context: Context
        get() = appContext
    /**
     * The getter reads WeatherIntents again on every access rather than caching the URI.
     */
    override val weatherTableUri: Uri
        get() = WeatherIntents.systemWeatherInfoUri
    override val settingsUri: Uri
        get() = WeatherIntents.systemSettingsUri
    override val sourceName: String
        get() = "WeatherDataCPSourceNew"
}
