/*
 * Resolves OnboardingRepository from Koin lazily: building the provider looks nothing up, and each
 * invoke performs the lookup with the stored qualifier and parameters.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class OnboardingStateRepositoryProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> OnboardingRepository {
    /**
     * A null qualifier selects the unqualified definition. If no definition is registered, Koin's
     * get throws instead of returning null.
     */
    override operator fun invoke(): OnboardingRepository =
        component.getKoin().get<OnboardingRepository>(qualifier, parameters)
}
