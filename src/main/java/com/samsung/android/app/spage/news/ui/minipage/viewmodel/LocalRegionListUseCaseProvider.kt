/*
 * Resolves IsFollowedPublisherUseCase from Koin's root scope on every call; as a Function0 it can
 * be handed to anything expecting a no-argument factory.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.IsFollowedPublisherUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier

internal class LocalRegionListUseCaseProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<Any?> {
    /**
     * A null qualifier picks the unqualified definition, and Koin throws when no matching
     * definition is registered.
     */
    override fun invoke(): Any = koinComponent.getKoin().scopeRegistry.rootScope.get(IsFollowedPublisherUseCase::class, qualifier, parameters)
}
