/*
 * Performs the one-time activation for the worker. If the user repository already reports default
 * push as enabled, it only records activation. Otherwise it asks the repository to send that flag.
 * Only on success does it schedule every push type on and record activation. The returned boolean
 * tells the worker whether activation is now done.
 */
package com.samsung.android.app.spage.news.data.push_activation.worker

import androidx.annotation.VisibleForTesting
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActivateOneTimeAllPushOptionsTask : KoinComponent {
    private val logger: DebugLog
    private val pushUseCase: NewsNotificationSettingUseCase by inject()
    private val userRepository: UserLocalRepository by inject()
    private val pushActivationRepository: PushActivationRepository by inject()

    init {
        logger = DebugLog().apply {
            tag = "ActivateOneTimeAllPushOptionsTask"
        }
    }

    suspend fun activateOnce(): Boolean {
        // A true value means the flag was set earlier, so the push options are not scheduled
        // again.
        val clearUser = userRepository.getDefaultPushEnabled()
        if (clearUser) {
            logger.d("Already applied")
            setActivationState()
            return true
        }

        logger.i("try to set 'defaultPushEnabled'")
        // On false, push options and activation state stay unchanged, so a later run starts again
        // from the flag check.
        val isSuccess = userRepository.sendDefaultPushEnabled()
        if (isSuccess) {
            enableAllPushOptions()
            setActivationState()
        }
        logger.i("invoked result:$isSuccess")
        return isSuccess
    }

    @VisibleForTesting
    internal fun enableAllPushOptions() {
        // Loops over every enum entry, so any PushType added later is also switched on.
        PushType.entries.forEach { pushType ->
            pushUseCase.scheduleSetting(pushType, true)
        }
    }

    @VisibleForTesting
    internal suspend fun setActivationState() {
        logger.i("set activation state")
        // Storing true makes the worker's first guard stop every later run.
        pushActivationRepository.updateActivation(true)
    }
}
