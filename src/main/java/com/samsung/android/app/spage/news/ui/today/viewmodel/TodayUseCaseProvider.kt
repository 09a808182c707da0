/*
 * Provides NewsCurationPagingUseCase on demand, fetching it from the Koin root scope each time
 * invoke runs.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.today.usecase.NewsCurationPagingUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class TodayUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NewsCurationPagingUseCase> {
    override fun invoke(): NewsCurationPagingUseCase {
        // The stored qualifier and parameters select and configure the definition, and a null for
        // either passes none.
        return component.getKoin().scopeRegistry.rootScope
            .get(NewsCurationPagingUseCase::class, qualifier, parameters)
    }
}
