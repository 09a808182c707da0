/*
 * Resyncs the push token only when CheckNeedToReSyncPushDataUseCase reports it is needed. If the
 * first fetch fails because the device is not registered, the token is registered and fetched
 * again. Other failures get no retry.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.push.exception.PushDeviceNotRegisteredException
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReSyncPushDataIfNeedUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "ReSyncPushDataIfNeedUseCase"
        }
    }
    private val settingCheckUseCase: CheckNeedToReSyncPushDataUseCase by inject()
    private val pushRepository: PushTokenRepository by inject()

    suspend fun reSyncIfNeeded() {
        if (!settingCheckUseCase.shouldReSync()) {
            return
        }

        logger.d { "need to resync device info" }
        val result = pushRepository.fetchToken()
        if (result.exceptionOrNull() is PushDeviceNotRegisteredException) {
            val registerResult = pushRepository.registerToken()
            // The result of this second fetch is not kept, so it does not change the success log
            // below.
            if (registerResult.isSuccess) pushRepository.fetchToken()
        }

        // This checks only the first fetch, so a run that needed registration never logs success.
        if (result.isSuccess) logger.d { "reSync success" }
    }
}
