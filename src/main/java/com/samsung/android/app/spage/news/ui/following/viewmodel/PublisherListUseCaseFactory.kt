/*
 * Defers obtaining an ObserveEnabledPublishersUseCase from Koin until invoke is called, using the
 * stored qualifier and parameter lambda unchanged.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PublisherListUseCaseFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ObserveEnabledPublishersUseCase> {
    /**
     * Always resolves from the root scope; instance sharing across calls follows the definition's
     * declaration, and a missing one throws.
     */
    override fun invoke(): ObserveEnabledPublishersUseCase =
        component.getKoin().scopeRegistry.rootScope.get<ObserveEnabledPublishersUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
