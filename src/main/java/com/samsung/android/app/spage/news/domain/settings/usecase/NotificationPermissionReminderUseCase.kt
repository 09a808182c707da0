/*
 * Decides whether a notification-permission reminder is due for one prompt type. It needs the
 * stored timestamp plus the interval to have passed, and the stored update count to be below a
 * limit. Both stored values are the first emissions of the repository's flows, and the current
 * time comes from SystemRepository2.
 */
package com.samsung.android.app.spage.news.domain.settings.usecase

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.repository.SettingsRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NotificationPermissionReminderUseCase(private val type: NotificationPermissionType) : KoinComponent {
    private val systemRepository: SystemRepository2 by inject()

    val settingsRepository: SettingsRepository by inject {
        parametersOf(type)
    }

    /**
     * With a stored time of 1,000, an interval of 500, a current time of 1,500, a count of 2 and a
     * maxCount of 3, the result is true, since exact equality counts as due. A count of 3 gives
     * false. The repository's fetchSettings is not called here.
     */
    suspend fun shouldShowReminder(
        showIntervalMs: Long,
        maxCount: Int,
    ): Boolean {
        val dateLastLaunch = settingsRepository.observeSettings().first()
        val launchUpdates = settingsRepository.observeUpdates().first()
        return dateLastLaunch + showIntervalMs <= systemRepository.currentTimeMillis() &&
            launchUpdates < maxCount
    }
}
