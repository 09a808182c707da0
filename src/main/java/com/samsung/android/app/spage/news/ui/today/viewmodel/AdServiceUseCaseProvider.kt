/*
 * Supplies a GetPersonalizationConsentUseCase on demand as a no-argument function, resolving it
 * from the component's Koin root scope.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.adservice.usecase.GetPersonalizationConsentUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AdServiceUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<GetPersonalizationConsentUseCase> {
    override fun invoke(): GetPersonalizationConsentUseCase {
        // Each call repeats the lookup, and a null qualifier or null parameters is passed to Koin
        // as none.
        return component.getKoin().scopeRegistry.rootScope
            .get(GetPersonalizationConsentUseCase::class, qualifier, parameters)
    }
}
