/*
 * Obtains GetLocalNewsTipCardUseCase from the component's Koin root scope, handing over the
 * optional qualifier and parameter definition without change to the lookup call.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.tipcard.usecase.GetLocalNewsTipCardUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private val tipCardUseCaseProvider = { component: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition? -> component.getKoin().scopeRegistry.rootScope.get<GetLocalNewsTipCardUseCase>(GetLocalNewsTipCardUseCase::class, qualifier, parameters) }
