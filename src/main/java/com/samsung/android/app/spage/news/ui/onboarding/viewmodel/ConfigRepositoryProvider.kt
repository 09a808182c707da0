/*
 * Wraps a Koin lookup of ConfigRepository in a no-argument function, so callers can hold the
 * provider and resolve the repository only when they need it.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class ConfigRepositoryProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> ConfigRepository {
    /**
     * The lookup runs on every call, not at construction. A null qualifier picks the unqualified
     * definition, and null parameters pass none.
     */
    override operator fun invoke(): ConfigRepository =
        component.getKoin().get<ConfigRepository>(qualifier, parameters)
}
