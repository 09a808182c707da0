/*
 * Read-only view of the stored weather settings for client apps, with no caller checks. Each
 * property reads SettingStore.getSetting() on every access, and activeWeatherCp maps the provider
 * code onto a WeatherCp value.
 */
package com.samsung.android.weather.api

import androidx.annotation.Keep
import app.weather.SettingStore
import kotlinx.coroutines.flow.Flow
import app.weather.util.WeatherSettingFlow

@Keep
object WeatherSettingApi {

    fun observeWeatherSettingChange(): Flow<*> {
        return WeatherSettingFlow.flow
    }

    val activeCp: String get() = SettingStore.getSetting().activeCp
    /**
     * JPN and JPN_V4 both map to WeatherNewJapan; any other code, TWC included, falls to
     * TheWeatherChannel.
     */
    val activeWeatherCp: WeatherCp get() = when (SettingStore.getSetting().activeCp) {
        WeatherNewsJapanV3 -> WeatherCp.WeatherNewJapan
        WeatherNewsJapan -> WeatherCp.WeatherNewJapan
        WeatherNewsKorea -> WeatherCp.WeatherNewKorea
        HuafengAccu -> WeatherCp.HuafengAccu
        else -> WeatherCp.TheWeatherChannel
    }
    val autoRefreshInterval: Int get() = SettingStore.getSetting().autoRefreshInterval
    val favoriteKey: String get() = SettingStore.getSetting().favoriteKey ?: ""
    val successOnLocation: Int get() = SettingStore.getSetting().successOnLocation
    val tempScale: Int get() = SettingStore.getSetting().tempScale
    val useCurrentLocation: Int get() = SettingStore.getSetting().ucl

    fun supportAutoRefresh(): Int {
        return SettingStore.getSetting().supportAutoRefresh
    }
}
