/*
 * Resolves UnfollowLocalRegionUseCase from Koin's root scope on every call; as a Function0 it can
 * be handed to anything expecting a no-argument factory.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier

internal class LocalRegionChangeUseCaseProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<Any?> {
    /**
     * The qualifier and optional parameter supplier go straight to Koin, which throws if no
     * matching definition exists.
     */
    override fun invoke(): Any? = koinComponent.getKoin().scopeRegistry.rootScope.get(UnfollowLocalRegionUseCase::class, qualifier, parameters)
}
