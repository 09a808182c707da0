/*
 * Groups two onboarding repositories as Koin-injected fields; inject() is lazy, so each is looked
 * up from the container only on first access.
 */
package com.samsung.android.app.spage.news.domain.onboarding.usecase

import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds the onboarding repository dependencies using Koin's inject().
 */
class AgreementDependencies : KoinComponent {
    private val legalRepository: OnboardingRepository by inject()
    /**
     * Typed as the local source, not as OnboardingRepository.
     */
    private val onboardingRepository: OnboardingLocalSource by inject()
}
