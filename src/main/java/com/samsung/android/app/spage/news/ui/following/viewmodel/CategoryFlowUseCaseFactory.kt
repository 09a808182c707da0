/*
 * Resolves an ObserveCategoryUpdatesUseCase from Koin only when invoked, passing the stored
 * qualifier and parameter lambda through unchanged.
 */
package com.samsung.android.app.spage.news.ui.following.viewmodel

import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CategoryFlowUseCaseFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ObserveCategoryUpdatesUseCase> {
    /**
     * Lookup always uses the root scope, not a scope the component might own, and Koin throws if
     * no matching definition is registered.
     */
    override fun invoke(): ObserveCategoryUpdatesUseCase =
        component.getKoin().scopeRegistry.rootScope.get<ObserveCategoryUpdatesUseCase>(
            qualifier = qualifier,
            parameters = parameters,
        )
}
