/*
 * Looks up ObserveLocalRegionsUseCase in the root scope of the component's Koin instance, passing
 * the optional qualifier and parameter definition straight through to the resolution call.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private val localRegionUseCaseProvider = { component: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition? -> component.getKoin().scopeRegistry.rootScope.get<ObserveLocalRegionsUseCase>(ObserveLocalRegionsUseCase::class, qualifier, parameters) }
