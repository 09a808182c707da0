package com.samsung.android.weather.api

import androidx.annotation.Keep
import app.weather.SettingStore
import kotlinx.coroutines.flow.f_2
import app.common.WeatherSettingFlow

@Keep
object WeatherSettingApi {

    /**
     * Returns the same flow instance as WeatherInsideApi.observeWeatherSettingChange.
     */
    fun observeWeatherSettingChange(): f_2<*> {
        return WeatherSettingFlow.flow
    }

    /**
     * No caller package check here, unlike the Context-taking accessors in WeatherInsideApi.
     */
    val activeCp: String get() = SettingStore.getSetting2().activeCp
    /**
     * Both Japan codes share one enum value; any unlisted code falls back to TheWeatherChannel.
     */
    val activeWeatherCp: WeatherCp get() = when (SettingStore.getSetting2().activeCp) {
        WeatherNewsJapanV3 -> WeatherCp.WeatherNewJapan
        WeatherNewsJapan -> WeatherCp.WeatherNewJapan
        WeatherNewsKorea -> WeatherCp.WeatherNewKorea
        HuafengAccu -> WeatherCp.HuafengAccu
        else -> WeatherCp.TheWeatherChannel
    }
    val autoRefreshInterval: Int get() = SettingStore.getSetting2().autoRefreshInterval
    val favoriteKey: String get() = SettingStore.getSetting2().favoriteKey
    val successOnLocation: Int get() = SettingStore.getSetting2().successOnLocation
    val tempScale: Int get() = SettingStore.getSetting2().tempScale
    val useCurrentLocation: Int get() = SettingStore.getSetting2().ucl

    fun supportAutoRefresh(): Int {
        return SettingStore.getSetting2().supportAutoRefresh
    }
}
