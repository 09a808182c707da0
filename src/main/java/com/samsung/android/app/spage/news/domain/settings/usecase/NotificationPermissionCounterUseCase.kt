/*
 * Raises a stored counter by one for a single notification-permission prompt type. It works
 * through a SettingsRepository that Koin builds with that type as a parameter.
 */
package com.samsung.android.app.spage.news.domain.settings.usecase

import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NotificationPermissionCounterUseCase(private val type: NotificationPermissionType) : KoinComponent {
    /**
     * The prompt type is passed to the repository's Koin definition when the repository is first
     * resolved.
     */
    private val settingsRepository: SettingsRepository by inject {
        parametersOf(type)
    }

    /**
     * The method fetches settings first, then takes the first emission of observeUpdates and
     * writes back that value plus one, so 2 becomes 3.
     */
    suspend fun incrementCounter() {
        settingsRepository.fetchSettings()
        val currentUpdates = settingsRepository.observeUpdates().first()
        settingsRepository.updateSettings(currentUpdates + 1)
    }
}
