/*
 * Reloads the stored agreement only after onboarding has finished: it reads the first onboarding
 * state and calls loadAgreement on the local source only when that state is COMPLETED.
 */
package com.samsung.android.app.spage.news.domain.onboarding.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.OnBoardingState
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent

class UpdateUserStateUseCase(
    private val oobeRepository: OnboardingLocalSource,
    private val onBoardingStateFlowUseCase: GetOnBoardingStateFlowUseCase,
) : KoinComponent {
    private val logger: DebugLog by lazy { DebugLog("UpdateUserStateUseCase") }

    suspend fun updateUserState() {
        // Takes only the first emission; an empty flow gives null, which is not COMPLETED and so
        // skips the reload.
        val oobeState = onBoardingStateFlowUseCase.getOnBoardingStateFlow().firstOrNull()
        if (oobeState != OnBoardingState.COMPLETED) {
            logger.d("no need to update user type $oobeState")
            return
        }
        oobeRepository.loadAgreement()
    }
}
