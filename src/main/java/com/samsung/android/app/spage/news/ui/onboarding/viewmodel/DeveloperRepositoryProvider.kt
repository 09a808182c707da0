/*
 * Defers resolving DeveloperRepository from Koin behind a no-argument function built from a stored
 * component, qualifier and parameters.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class DeveloperRepositoryProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> DeveloperRepository {
    /**
     * Each invoke repeats the lookup. Whether it returns the same instance depends on how the Koin
     * definition is declared, and Koin throws if none matches.
     */
    override operator fun invoke(): DeveloperRepository =
        component.getKoin().get<DeveloperRepository>(qualifier, parameters)
}
