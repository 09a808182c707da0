/*
 * Exposes the stored weather settings to other apps and lets permitted callers change some of
 * them. Reads go through SettingStore.getSetting() on every access, while writes and the
 * auto-refresh time query go through the repository's content resolver, using named setting
 * columns. Every method that takes a Context first runs isCorpApp on the caller's package. When
 * that check fails, readers return null, updatePermissionNotice returns -1 and the other writers
 * do nothing. The plain properties, supportAutoRefresh and observeWeatherSettingChange skip that
 * check.
 */
package com.samsung.android.weather.api

import android.content.Context
import androidx.annotation.Keep
import app.weather.RepositoryDefaultProvider
import app.weather.util.WeatherSettingFlow
import app.repository.ForecastRepository
import app.weather.CorpAppCatalog
import app.weather.SettingStore
import app.weather.provider.getInt
import app.weather.provider.getLong
import com.samsung.android.weather.api.entity.settings.Setting
import kotlinx.coroutines.flow.Flow

@Keep
object WeatherInsideApi {

    /**
     * Built once on first use through RepositoryDefaultProvider, then shared by every write and
     * query below.
     */
    private val repository: ForecastRepository by lazy(RepositoryDefaultProvider)

    /**
     * The element type is hidden as Flow<*>, so callers can use emissions only as change signals.
     */
    fun observeWeatherSettingChange(): Flow<*> {
        return WeatherSettingFlow.flow
    }

    val activeCp: String get() = SettingStore.getSetting().activeCp
    val autoRefreshInterval: Int get() = SettingStore.getSetting().autoRefreshInterval
    val favoriteKey: String get() = SettingStore.getSetting().favoriteKey ?: ""
    val successOnLocation: Int get() = SettingStore.getSetting().successOnLocation
    val tempScale: Int get() = SettingStore.getSetting().tempScale
    val useCurrentLocation: Int get() = SettingStore.getSetting().ucl

    // True when the calling package is a registered corp app with data permission level 3 or higher
    private fun Context.isCorpApp(): Boolean {
        // Fails for a package missing from the catalog or with a null dataPermission; for example,
        // a level of 2 gives false and 3 gives true.
        return CorpAppCatalog.getCorpApps().find { it.packageName == packageName }?.dataPermission?.let { 3 <= it } ?: false
    }

    /**
     * The whole Setting object is returned only to callers that pass isCorpApp; the read itself
     * happens either way.
     */
    fun getSetting(context: Context): Setting? {
        val setting = SettingStore.getSetting()
        return if (context.isCorpApp()) setting else null
    }

    /**
     * Get the location authority value.
     */
    fun getLocationAuthority(context: Context): Int? {
        val authority = SettingStore.getSetting().locationAuthority
        return if (context.isCorpApp()) authority else null
    }

    /**
     * Update the WLAN and mobile popup settings with the location authority value.
     */
    fun updateLocationAuthority(context: Context, auth: Int) {
        // Both popup columns receive the same auth value.
        if (context.isCorpApp()) {
            repository.contentResolver.apply {
                updateSetting("COL_SETTING_SHOW_WLAN_POPUP", auth)
                updateSetting("COL_SETTING_SHOW_MOBILE_POPUP", auth)
            }
        }
    }

    /**
     * Get permission notice value.
     */
    fun getPermissionNotice(context: Context): Int? {
        val permissionNotice = SettingStore.getSetting().permissionNotice
        return if (context.isCorpApp()) permissionNotice else null
    }

    /**
     * Update the state of Permission notice
     */
    fun updatePermissionNotice(context: Context, notice: Int): Int {
        // Permitted callers get updateSetting's own result; rejected callers get -1.
        return if (context.isCorpApp()) {
            repository.contentResolver.updateSetting("COL_SETTING_PERMISSION_NOTICE", notice as Any)
        } else -1
    }

    /**
     * Get the network charges value.
     */
    fun getNetworkCharges(context: Context): Int? {
        val networkCharges = SettingStore.getSetting().networkCharges
        return if (context.isCorpApp()) networkCharges else null
    }

    /**
     * Update the state of Network charges
     */
    fun updateNetworkCharges(context: Context, value: Int) {
        if (context.isCorpApp()) {
            repository.contentResolver.updateSetting("COL_SETTING_SHOW_CHARGER_POPUP", value)
        }
    }

    /**
     * Update the state of UseCurrentLocation
     */
    fun updateUseCurrentLocation(context: Context, ucl: Int) {
        if (context.isCorpApp()) {
            repository.contentResolver.apply {
                updateSetting("COL_SETTING_SHOW_USE_LOCATION_POPUP", ucl)
                // Example: a stored version of 1 is raised to "2", 3 stays "3", and a null cursor
                // gives "2".
                val ppVersion = querySettings()?.getInt("COL_SETTING_PP_VERSION", 0)
                // The privacy policy version, at least 2, is stored as the default location value
                updateSetting("COL_SETTING_DEFAULT_LOCATION", ppVersion?.coerceAtLeast(2)?.toString() ?: "2")
            }
        }
    }

    /**
     * Update the setting of TempScale
     */
    fun updateTempScale(context: Context, scale: Int) {
        if (context.isCorpApp()) {
            repository.contentResolver.updateSetting("COL_SETTING_TEMP_SCALE", scale)
        }
    }

    fun getAutoRefreshNextTime(context: Context): Long? {
        // Reads the resolver directly rather than SettingStore; a null cursor gives 0L.
        val cursor = repository.contentResolver.querySettings()
        val next = cursor?.getLong("COL_SETTING_AUTO_REF_NEXT_TIME") ?: 0L
        return if (context.isCorpApp()) next else null
    }

    /**
     * Needs no Context, so there is no caller check.
     */
    fun supportAutoRefresh(): Int {
        return SettingStore.getSetting().supportAutoRefresh
    }

}
