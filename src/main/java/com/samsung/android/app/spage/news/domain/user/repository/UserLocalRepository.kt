package com.samsung.android.app.spage.news.domain.user.repository

import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.UserSetting

interface UserLocalRepository {
    suspend fun initialize(): Result<DeviceSettingsResponse?>

    suspend fun getDefaultPushEnabled(): Boolean

    suspend fun isInitialized(): Boolean

    suspend fun sendDefaultPushEnabled(): Boolean

    suspend fun sendNotificationSettings(map: Map<UserSetting, Boolean?>)

    /**
     * The interval is in milliseconds; 0 always fetches.
     */
    suspend fun loadDeviceSettings(syncInterval: Long): DeviceSettingsResponse?
}
