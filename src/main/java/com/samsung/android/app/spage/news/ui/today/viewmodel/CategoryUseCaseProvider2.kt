/*
 * Resolves an ObserveCategoriesUseCase directly from the Koin root scope of the given component,
 * forwarding the optional qualifier and parameters unchanged, so any narrower scope the component
 * holds is not consulted.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoriesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private val categoryUseCaseProvider = { component: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition? ->
    component
        .getKoin()
        .scopeRegistry
        .rootScope
        .get<ObserveCategoriesUseCase>(ObserveCategoriesUseCase::class, qualifier, parameters)
}
