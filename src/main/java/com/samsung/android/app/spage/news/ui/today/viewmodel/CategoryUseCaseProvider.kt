/*
 * Acts as a deferred factory for ObserveCategoryUpdatesUseCase, fetching it from the component's
 * Koin root scope on every invoke.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.category.usecase.ObserveCategoryUpdatesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class CategoryUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ObserveCategoryUpdatesUseCase> {
    override fun invoke(): ObserveCategoryUpdatesUseCase {
        // The lookup goes to the root scope, not to any scope the component might own, and uses
        // the stored qualifier and parameters.
        return component.getKoin().scopeRegistry.rootScope
            .get(ObserveCategoryUpdatesUseCase::class, qualifier, parameters)
    }
}
