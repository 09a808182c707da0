/*
 * Fetches a SetPollVisibilityUseCase from the Koin root scope reached through the given component,
 * with the caller's qualifier and parameters forwarded as is, bypassing any narrower scope.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.poll.usecase.SetPollVisibilityUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private val pollUseCaseProvider = { component: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition? ->
    component
        .getKoin()
        .scopeRegistry
        .rootScope
        .get<SetPollVisibilityUseCase>(SetPollVisibilityUseCase::class, qualifier, parameters)
}
