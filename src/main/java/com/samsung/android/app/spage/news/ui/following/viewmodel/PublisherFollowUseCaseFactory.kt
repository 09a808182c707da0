/*
 * Resolves an ObservePublishersUseCase from Koin only when invoked, passing along the qualifier
 * and optional parameter lambda held since construction.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.ObservePublishersUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PublisherFollowUseCaseFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ObservePublishersUseCase> {
    /**
     * Each call searches the root scope again, and Koin throws if no definition matches the type
     * and qualifier.
     */
    override fun invoke(): ObservePublishersUseCase =
        component.getKoin().scopeRegistry.rootScope.get<ObservePublishersUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
