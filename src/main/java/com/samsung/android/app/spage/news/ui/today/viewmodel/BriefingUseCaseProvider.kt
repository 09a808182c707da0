/*
 * Resolves a BriefingFlowUseCase from the Koin root scope whenever invoked, so callers can put off
 * the lookup until first use.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.briefing.usecase.BriefingFlowUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class BriefingUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<BriefingFlowUseCase> {
    override fun invoke(): BriefingFlowUseCase {
        // Koin throws if no definition matches the stored qualifier.
        return component.getKoin().scopeRegistry.rootScope
            .get(BriefingFlowUseCase::class, qualifier, parameters)
    }
}
