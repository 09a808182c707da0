/*
 * Defers resolving CountryIdentificationUseCase from Koin until invoke is called. Constructing the
 * provider only stores the component, qualifier and parameters.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class SystemUseCaseProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> CountryIdentificationUseCase {
    /**
     * The lookup happens anew on each invoke. A null qualifier selects the unqualified definition,
     * and a missing definition makes Koin's get throw.
     */
    override operator fun invoke(): CountryIdentificationUseCase =
        component.getKoin().get<CountryIdentificationUseCase>(qualifier, parameters)
}
