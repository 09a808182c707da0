/*
 * Defers fetching an ObserveFollowedCategoriesUseCase from Koin until invoke runs, using the
 * qualifier and optional parameter lambda given at construction.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.category.usecase.ObserveFollowedCategoriesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CategoryUseCaseFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ObserveFollowedCategoriesUseCase> {
    /**
     * Each call repeats the root-scope lookup, so whether callers share one instance depends on
     * how the definition is declared; a missing definition throws.
     */
    override fun invoke(): ObserveFollowedCategoriesUseCase =
        component.getKoin().scopeRegistry.rootScope.get<ObserveFollowedCategoriesUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
