/*
 * Defers fetching an ObserveLocalRegionsUseCase from Koin until invoke runs, forwarding the stored
 * qualifier and parameter lambda unchanged.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class LocalRegionUseCaseFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ObserveLocalRegionsUseCase> {
    /**
     * A null qualifier picks the unqualified definition and a null lambda passes no parameters; an
     * unresolved type makes Koin throw.
     */
    override fun invoke(): ObserveLocalRegionsUseCase =
        component.getKoin().scopeRegistry.rootScope.get<ObserveLocalRegionsUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
