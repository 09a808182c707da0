package com.samsung.android.app.spage.news.domain.onboarding.usecase

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Checks whether the agreement step counts as done.
 *
 * Returns `true` when either of the following is true:
 * - The system repository reports a special (demo or shop) device
 * - Notice terms are accepted AND the user is logged in
 */
class CheckAgreementUseCase : KoinComponent {
    private val systemRepository: SystemRepository2 by inject()
    private val onboardingRepository: OnboardingLocalSource by inject()
    private val accountSession: AccountRepository by inject()

    suspend fun checkAgreement(): Boolean {
        // A skipped agreement counts as done without reading the notices flow or the login state.
        if (systemRepository.isSpecialDevice()) return true
        // first() suspends until the flow emits, then uses that single value and stops collecting.
        val areNoticesAccepted = onboardingRepository.observeNotices().first()
        // Login is checked only when notices are accepted, because && short-circuits.
        return areNoticesAccepted && accountSession.isLoggedIn()
    }
}
