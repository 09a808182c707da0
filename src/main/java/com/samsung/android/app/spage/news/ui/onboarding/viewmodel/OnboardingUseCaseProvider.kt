/*
 * Wraps the Koin lookup of GetOnBoardingStateFlowUseCase in a no-argument function, so the use
 * case is resolved when the provider is invoked rather than when it is created.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.onboarding.usecase.GetOnBoardingStateFlowUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class OnboardingUseCaseProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> GetOnBoardingStateFlowUseCase {
    /**
     * Each call asks Koin again with the same qualifier and parameters. A missing definition makes
     * the call throw.
     */
    override operator fun invoke(): GetOnBoardingStateFlowUseCase =
        component.getKoin().get<GetOnBoardingStateFlowUseCase>(qualifier, parameters)
}
