/*
 * Pulls push-notification settings from the user repository and applies any that differ from the
 * local ones. syncDeviceSettings loads settings with the policy's interval if the repository is
 * initialized; otherwise it initializes the repository only when the policy is enabled. Each
 * non-null flag in the response is compared with the local state for its push type, and that type
 * is rescheduled only when the two differ.
 */
package com.samsung.android.app.spage.news.common.sync

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.IsPushEnabledUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.RefreshPolicy
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Class responsible for synchronizing device settings with the remote server.
 * Currently it's will sync "push enable/disable" settings.
 */
class DeviceSettingsSyncManager : KoinComponent {

    private val logger by lazy { DebugLog("DeviceSettingsSyncManager") }

    val userRepository: UserLocalRepository by inject()
    val pushUseCase: IsPushEnabledUseCase by inject()
    val pushSettings: NewsNotificationSettingUseCase by inject()

    suspend fun fetchDeviceSettings(): Boolean {
        // Only reports whether the repository is initialized; it loads nothing.
        return userRepository.isInitialized()
    }

    /**
     * Syncs device settings based on the provided refresh policy.
     * @param policy The refresh policy indicating whether to sync and how frequently.
     */
    suspend fun syncDeviceSettings(policy: RefreshPolicy) {
        val remote = if(userRepository.isInitialized()) userRepository.loadDeviceSettings(policy.intervalMillis)
        else {
            // A disabled policy or a failed initialize gives null, so no settings are applied.
            if(policy.enabled) userRepository.initialize().getOrNull() else null
        }

        remote?.let { updateUserSettings(it) }
    }

    private suspend fun updatePushSetting(type: PushType, remote: Boolean) {
        pushUseCase.isEnabled(type).also { local ->
            if(local != remote) {
                logger.i("update $type - remote[$remote] ")

                // Applies the remote value locally.
                pushSettings.scheduleSetting(type, remote, false)
            }
        }
    }

    private suspend fun updateUserSettings(settings: DeviceSettingsResponse) {
        logger.i("updateUserSettings $settings")

        // A null flag leaves that push type's local setting unchanged; for example, a response
        // with only editorPickPushOn set updates EditorPick alone.
        settings.breakingNewsPushOn?.let {
            updatePushSetting(PushType.BreakingNews, it)
        }
        settings.editorPickPushOn?.let {
            updatePushSetting(PushType.EditorPick, it)
        }
        settings.userInteractivePushOn?.let {
            updatePushSetting(PushType.Interactive, it)
        }
    }
}
