/*
 * Adapts NotificationPermissionDataStore to SettingsRepository for one NotificationPermissionType
 * fixed at construction. Update observation reads the display count, and settings observation
 * reads the last-shown time. Both write methods store values under that same type, and Koin
 * resolves the data store lazily on first use.
 */
package com.samsung.android.app.spage.news.data.settings.repository

import com.samsung.android.app.spage.news.data.settings.datasource.NotificationPermissionDataStore
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationPermissionRepositoryImpl(private val type: NotificationPermissionType) : SettingsRepository, KoinComponent {

    private val dataStore: NotificationPermissionDataStore by inject()

    override fun observeUpdates(): Flow<Int> = dataStore.observeDisplayCount(type)

    override fun observeSettings(): Flow<Long> = dataStore.observeLastShownTime(type)

    /**
     * This writes rather than reads: it records the current time as the last-shown time through
     * the data store's default argument.
     */
    override suspend fun fetchSettings() = dataStore.saveLastShownTime(type)

    override suspend fun updateSettings(data: Int) = dataStore.saveDisplayCount(type, data)
}
