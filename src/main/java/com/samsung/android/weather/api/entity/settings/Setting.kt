/*
 * Mutable settings record kept from shrinking by @Keep; every Int field defaults to -1,
 * favoriteKey to null and activeCp to an empty string.
 */
package com.samsung.android.weather.api.entity.settings

import androidx.annotation.Keep

@Keep
data class Setting(
        var tempScale: Int = -1,
        var ucl: Int = -1,
        var favoriteKey: String? = null,
        var activeCp: String = "",
        var supportAutoRefresh: Int = -1,
        var autoRefreshInterval: Int = -1,
        var successOnLocation: Int = -1,
        var locationAuthority: Int = -1,
        var permissionNotice: Int = -1,
        var networkCharges: Int = -1
)
