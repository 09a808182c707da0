/*
 * Supplies ObserveEnabledPublishersUseCase on demand, looking it up in the component's Koin root
 * scope whenever invoked.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PublisherUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ObserveEnabledPublishersUseCase> {
    override fun invoke(): ObserveEnabledPublishersUseCase {
        // Each call repeats the lookup with the stored qualifier and parameters, and a null for
        // either means Koin uses none.
        return component.getKoin().scopeRegistry.rootScope
            .get(ObserveEnabledPublishersUseCase::class, qualifier, parameters)
    }
}
