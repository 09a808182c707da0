/*
 * Wraps a Koin lookup of SystemRepository2 in a no-argument function, so the dependency is
 * resolved only when the provider is invoked.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from Koin's root scope.
class SystemRepositoryProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> SystemRepository2 {
    /**
     * Every call repeats the lookup with the stored qualifier and parameters. Koin throws if no
     * matching definition is registered.
     */
    override operator fun invoke(): SystemRepository2 =
        component.getKoin().get<SystemRepository2>(qualifier, parameters)
}
