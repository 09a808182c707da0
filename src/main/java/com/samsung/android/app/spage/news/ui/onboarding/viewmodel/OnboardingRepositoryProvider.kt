/*
 * Defers a Koin lookup of OnboardingLocalSource behind a no-argument function. The provider stores
 * the component, qualifier and parameters, and uses them only when invoked.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class OnboardingRepositoryProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> OnboardingLocalSource {
    /**
     * The lookup is repeated on every call. Koin throws if no definition matches the type and the
     * qualifier.
     */
    override operator fun invoke(): OnboardingLocalSource =
        component.getKoin().get<OnboardingLocalSource>(qualifier, parameters)
}
